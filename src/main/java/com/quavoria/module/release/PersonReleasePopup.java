/*
 * A PopupWindow version of the same four-option release picker, inflated from the same layout and
 * answering clicks itself. The constructor builds the content and installs the slide transition;
 * showing the window and then calling showButton are left to the caller. showButton reveals the
 * buttons through delayed Handler messages. The close button runs popDismiss, which hides them in
 * reverse order before dismissing, while each option starts its target screen and dismisses
 * immediately.
 */
package com.quavoria.module.release;

import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavoria.R;
import com.quavoria.module.release.classify.NewClassifyActivity_;
import com.quavoria.module.release.demand.ReleaseDemandActivity_;
import com.quavoria.module.release.picture.PicturePickerActivity;
import com.quavoria.module.release.video.VideoPickerActivity;
import com.quavoria.setting.AppSettings;

/*
 *发布类型弹出选择框界面
 * */

public class PersonReleasePopup extends PopupWindow implements View.OnClickListener{
    private ImageView imageViewCancel;
    private Context mContext;
    private TextView textViewVideo;
    private TextView textViewSkill;
    private TextView textViewNotice;
    private TextView textViewPicture;
    private RelativeLayout relativeLayout;

    /**
     * Starts with no content view, filling the parent both ways and not focusable; initView
     * supplies the content and turns focus on, so mContext must be assigned before it runs.
     */
    public PersonReleasePopup(Context context) {
        super(null, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);
        this.mContext = context;
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.release_popup_person, null);
        relativeLayout = (RelativeLayout) view.findViewById(R.id.layout_release_person);
        textViewVideo = (TextView) view.findViewById(R.id.btn_release_video);
        textViewVideo.setOnClickListener(this);
        textViewPicture = (TextView) view.findViewById(R.id.btn_release_picture);
        textViewPicture.setOnClickListener(this);
        textViewSkill = (TextView) view.findViewById(R.id.btn_release_skill);
        textViewSkill.setOnClickListener(this);
        textViewNotice = (TextView) view.findViewById(R.id.btn_release_notice);
        textViewNotice.setOnClickListener(this);
        imageViewCancel = (ImageView) view.findViewById(R.id.btn_release_close);
        imageViewCancel.setOnClickListener(this);
        setContentView(view);
        // A non-null background lets outside touches and the back key dismiss the popup on older
        // platform versions. With the outside-touchable and focusable flags, a tap outside closes
        // the window directly, skipping the staggered exit.
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);
        setFocusable(true);
        setAnimationStyle(R.style.Animation);

        // Same transition as the activity: children of relativeLayout that become visible slide up
        // from 1000 px below in 100 ms, and children set GONE slide 1000 px down.
        LayoutTransition transition = new LayoutTransition();
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(relativeLayout, "translationY", 0.0f, 1000).setDuration(100);
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(relativeLayout, "translationY", 1000, 0.0f).setDuration(100);
        transition.setAnimator(LayoutTransition.DISAPPEARING, animator1);
        transition.setAnimator(LayoutTransition.APPEARING, animator2);
        relativeLayout.setLayoutTransition(transition);


    }

    /**
     * Reveals skill, notice, video and picture at 0, 100, 200 and 300 ms. The transition reacts
     * only to a change of visibility, so only a button that was not already visible slides in.
     */
    public void showButton() {
        handler.sendEmptyMessageDelayed(1, 0);
        handler.sendEmptyMessageDelayed(2, 100);
        handler.sendEmptyMessageDelayed(3, 200);
        handler.sendEmptyMessageDelayed(4, 300);
    }

    /**
     * The no-arg constructor binds the Handler to the looper of the thread that builds the popup.
     * Messages 1 to 4 show buttons, 5 to 8 hide them in the opposite order, and 9 dismisses.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    textViewSkill.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    textViewNotice.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    textViewVideo.setVisibility(View.VISIBLE);
                    break;
                case 4:
                    textViewPicture.setVisibility(View.VISIBLE);
                    break;
                case 5:
                    textViewPicture.setVisibility(View.GONE);
                    break;
                case 6:
                    textViewVideo.setVisibility(View.GONE);
                    break;
                case 7:
                    textViewNotice.setVisibility(View.GONE);
                    break;
                case 8:
                    textViewSkill.setVisibility(View.GONE);
                    break;
                case 9:
                    dismiss();
                    break;
            }
        }
    };

    /**
     * Hides picture, video, notice and skill from 50 to 350 ms, then dismisses at 650 ms, about
     * 200 ms after the last 100 ms slide-out ends.
     */
    public void popDismiss(){
        handler.sendEmptyMessageDelayed(5, 50);
        handler.sendEmptyMessageDelayed(6, 150);
        handler.sendEmptyMessageDelayed(7, 250);
        handler.sendEmptyMessageDelayed(8, 350);
        handler.sendEmptyMessageDelayed(9, 650);
    }

    @Override
    public void onClick(View view) {
        // Each option starts its screen from mContext and calls dismiss directly, skipping the
        // staggered exit.
        switch (view.getId()){
            case R.id.btn_release_skill:
                Intent intent = new Intent(mContext, NewClassifyActivity_.class);
                // Marks the classify screen as the talent flow by setting the extra isTalent to
                // true.
                intent.putExtra("isTalent", true);
                mContext.startActivity(intent);
                dismiss();
                break;
            case R.id.btn_release_notice:
                mContext.startActivity(new Intent(mContext, ReleaseDemandActivity_.class));
                dismiss();
                break;
            case R.id.btn_release_picture:
                // The picture and video pickers come from their own newIntent factories, both
                // pointed at the app cache directory.
                mContext.startActivity(PicturePickerActivity.newIntent(mContext, AppSettings.CACHE_DIRECTORY, 9, true, null, 10, 10, null));
                dismiss();
                break;
            case R.id.btn_release_video:
                mContext.startActivity(VideoPickerActivity.newIntent(mContext, AppSettings.CACHE_DIRECTORY, 1, null, null));
                dismiss();
                break;
            case R.id.btn_release_close:
                popDismiss();
                break;
        }
    }
}
