/*
 * Builds Fresco image requests from a resource id or a Uri, applies optional resize options, and
 * installs a new pipeline controller on a DraweeView. loadResource and loadUri turn their source
 * into a request builder, and both end in loadRequest, where the options are read and the
 * controller is swapped.
 */
package unnamed;

import android.net.Uri;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.view.DraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

public class DraweeImageLoader extends BaseController<DraweeView, DraweeImageLoader.Options> {

    public final ImageRequestBuilder requestBuilderForResource(int resId) {
        return ImageRequestBuilder.newBuilderWithResourceId(resId);
    }

    public final ImageRequestBuilder requestBuilderForUri(Uri uri) {
        return ImageRequestBuilder.newBuilderWithSource(uri);
    }

    /**
     * The width and height go straight into ResizeOptions, which the pipeline uses to decode at a
     * reduced size; for example createOptions(200, 100) asks for roughly 200 by 100 pixels.
     */
    public DraweeImageLoader.Options createOptions(int width, int height) {
        DraweeImageLoader.Options options = new DraweeImageLoader.Options();
        options.setResizeOptions(new ResizeOptions(width, height));
        return options;
    }

    public void loadResource(DraweeView draweeView, int resId, DraweeImageLoader.Options options) {
        ImageRequestBuilder requestBuilder = this.requestBuilderForResource(resId);
        this.loadRequest(draweeView, requestBuilder, options);
    }

    public void loadUri(DraweeView draweeView, Uri uri, DraweeImageLoader.Options options) {
        // Uri.EMPTY clears the view's image instead of issuing a request.
        if (uri.equals(Uri.EMPTY)) {
            draweeView.setImageURI(null);
        } else {
            ImageRequestBuilder requestBuilder = this.requestBuilderForUri(uri);
            this.loadRequest(draweeView, requestBuilder, options);
        }

    }

    public void loadRequest(DraweeView draweeView, ImageRequestBuilder requestBuilder, DraweeImageLoader.Options options) {
        // Null options, or options without a resize, leave the builder's own setting untouched.
        if (options != null && options.getResizeOptions() != null) {
            requestBuilder.setResizeOptions(options.getResizeOptions());
        }

        ImageRequest request = requestBuilder.build();
        PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder();
        builder.setImageRequest(request);
        // Passing the current controller lets Fresco reuse it rather than build a fresh one.
        builder.setOldController(draweeView.getController());
        builder.setAutoPlayAnimations(true);
        draweeView.setController(builder.build());
    }

    public static class Options {
        public ResizeOptions resizeOptions;

        public ResizeOptions getResizeOptions() {
            return this.resizeOptions;
        }

        public void setResizeOptions(ResizeOptions resizeOptions) {
            this.resizeOptions = resizeOptions;
        }
    }
}
