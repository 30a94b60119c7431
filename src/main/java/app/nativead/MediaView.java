package app.nativead;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;

import g5.n_2;

@Deprecated
public class MediaView extends FrameLayout {
    private n_2 mediaContent;
    private ImageView.ScaleType imageScaleType;

    public MediaView(Context context) {
        super(context);
    }

    public void setImageScaleType(ImageView.ScaleType imageScaleType) {
        this.imageScaleType = imageScaleType;
    }

    public void setMediaContent(n_2 mediaContent) {
        this.mediaContent = mediaContent;
    }
}
