package unnamed;

import android.support.transition.R;
import android.view.View;
import android.view.ViewGroup;

/**
 * A scene with a root view and an exit action; the current scene of a view is kept in its tag.
 */
public class TransitionScene {
    public ViewGroup sceneRoot;
    public Runnable exitAction;

    public static TransitionScene getCurrentScene(View view) {
        return (TransitionScene) view.getTag(R.id.transition_current_scene);
    }

    public static void setCurrentScene(View view, TransitionScene scene) {
        view.setTag(R.id.transition_current_scene, scene);
    }

    public void exit() {
        // The exit action runs only while this scene is still current on its root, so a replaced
        // scene does not run it.
        if (getCurrentScene(sceneRoot) == this && exitAction != null) {
            exitAction.run();
        }
    }
}
