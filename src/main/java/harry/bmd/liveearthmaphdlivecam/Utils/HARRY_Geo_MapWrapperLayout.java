/*
 * A FrameLayout that shows every touch event to an optional listener before normal dispatch. Map
 * code can watch raw drags this way without taking events from the map.
 */
package harry.bmd.liveearthmaphdlivecam.Utils;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class HARRY_Geo_MapWrapperLayout extends FrameLayout {

    private OnDragListener mOnDragListener;

    public HARRY_Geo_MapWrapperLayout(Context context) {
        super(context);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The listener sees each event, down, move or up, but cannot consume it; the result still
        // comes from super.
        if (mOnDragListener != null) {
            mOnDragListener.onDrag(ev);
        }
        return super.dispatchTouchEvent(ev);
    }


    public interface OnDragListener {
        public void onDrag(MotionEvent motionEvent);
    }

    public void setOnDragListener(OnDragListener mOnDragListener) {
        this.mOnDragListener = mOnDragListener;
    }
}
