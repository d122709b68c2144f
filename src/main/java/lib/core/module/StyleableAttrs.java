package lib.core.module;

import com.avidsen.easymatecam.R;

/**
 * 自定义控件的属性数组
 */
public final class StyleableAttrs {

    /**
     * Attributes of MyImageCardView.
     */
    public static final int[] MyImageCardView = R.styleable.MyImageCardView;

    private StyleableAttrs() {
    }
}
