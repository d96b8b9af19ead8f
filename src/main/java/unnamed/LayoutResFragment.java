/*
 * Base fragment that inflates its view from whatever layout id the subclass returns from
 * getLayoutResId.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class LayoutResFragment extends Fragment {

    public abstract int getLayoutResId();

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      // Passing false uses the container only for layout parameters and leaves attaching the view
      // to the fragment manager.
      return inflater.inflate(
              getLayoutResId(), container, false
       );
    }
}
