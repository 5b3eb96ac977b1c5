/*
 * Offers the same staged release menu as a full-screen PopupWindow rather than an activity. The
 * constructor inflates the layout, wires the clicks and installs the slide transition, but reveals
 * nothing, so the caller shows the window and then calls showButton. Visibility steps are delayed
 * messages to one Handler, where code 9 dismisses the window. Picking a destination starts it
 * through the stored Context and dismisses the window immediately; close runs the staged exit.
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
import com.quavoria.module.release.picture.ReleasePictureActivity_;
import com.quavoria.module.release.video.ReleaseVideoActivity_;

public class OrganizationReleasePopup extends PopupWindow implements View.OnClickListener {
    /**
     * Used both to inflate the layout and to start every destination screen.
     */
    private Context mContext;
    private RelativeLayout relativeLayout;
    private ImageView imageViewCancel;// 关闭界面
    private TextView textViewVideo; //发布的视频
    private TextView textViewPicture; //发布的图片
    private TextView textViewNotice; //发布的需求

    /**
     * Bound to the Looper of the thread that constructs the popup, and Handler() throws if that
     * thread has none. The codes match the activity's, except that 9 dismisses the window.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    textViewVideo.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    textViewPicture.setVisibility(View.VISIBLE);
                    break;
                case 4:
                    textViewNotice.setVisibility(View.VISIBLE);
                    break;
                case 5:
                    textViewNotice.setVisibility(View.GONE);
                    break;
                case 7:
                    textViewPicture.setVisibility(View.GONE);
                    break;
                case 8:
                    textViewVideo.setVisibility(View.GONE);
                    break;
                case 9:
                    dismiss();
                    break;
                default:
                    break;
            }
        }
    };

    public OrganizationReleasePopup(Context mContext) {
        // Starts with no content view and not focusable; initView then supplies the view and turns
        // focus on. MATCH_PARENT in both dimensions makes the window cover the screen.
        super(null, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);
        this.mContext = mContext;
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.release_popup_organization, null);

        relativeLayout = (RelativeLayout) view.findViewById(R.id.layout_release_organization);

        textViewVideo = (TextView) view.findViewById(R.id.btn_release_video);
        textViewVideo.setOnClickListener(this);
        textViewPicture = (TextView) view.findViewById(R.id.btn_release_picture);
        textViewPicture.setOnClickListener(this);
        textViewNotice = (TextView) view.findViewById(R.id.btn_release_notice);
        textViewNotice.setOnClickListener(this);

        imageViewCancel = (ImageView) view.findViewById(R.id.btn_release_close);
        imageViewCancel.setOnClickListener(this);

        setContentView(view);
        // 设置背景图
        setBackgroundDrawable(new BitmapDrawable());
        // Together with the background drawable above, this lets a touch outside the content
        // dismiss the popup, and focus lets the window receive the Back key.
        setOutsideTouchable(true);
        setFocusable(true);
        // R.style.Animation supplies the window's own enter and exit animations, which play on
        // show and on dismiss.
        setAnimationStyle(R.style.Animation);

        // This is the same transition as in the activity: a child of relativeLayout that becomes
        // visible slides up 1000 px, and one that hides slides down, each over 100 ms.
        LayoutTransition mTransitioner = new LayoutTransition();
        ObjectAnimator slideOut = ObjectAnimator
                .ofFloat(relativeLayout, "translationY", 0f, 1000f)
                .setDuration(100);
        ObjectAnimator slideIn = ObjectAnimator
                .ofFloat(relativeLayout, "translationY", 1000f, 0f)
                .setDuration(100);
        mTransitioner.setAnimator(LayoutTransition.DISAPPEARING, slideOut);
        mTransitioner.setAnimator(LayoutTransition.APPEARING, slideIn);
        relativeLayout.setLayoutTransition(mTransitioner);
    }

    /**
     * The caller runs this to reveal the buttons: video at 0 ms, picture at 150 ms and notice at
     * 300 ms.
     */
    public void showButton() {
        handler.sendEmptyMessageDelayed(1, 0);
        handler.sendEmptyMessageDelayed(2, 150);
        handler.sendEmptyMessageDelayed(4, 300);
    }

    /**
     * Hides notice at 50 ms, picture at 150 ms and video at 250 ms, then dismisses at 550 ms. That
     * is 300 ms after the last hide, so the final 100 ms slide-down has ended before the window's
     * exit style plays.
     */
    public void popDismiss() {
        handler.sendEmptyMessageDelayed(5, 50);
        handler.sendEmptyMessageDelayed(7, 150);
        handler.sendEmptyMessageDelayed(8, 250);
        handler.sendEmptyMessageDelayed(9, 550);
    }

    @Override
    public void onClick(View v) {
        // Destination clicks dismiss the window at once, without the staged hide, so only the
        // window's exit animation plays.
        switch (v.getId()) {
            case R.id.btn_release_video:
                mContext.startActivity(new Intent(mContext, ReleaseVideoActivity_.class));
                dismiss();
                break;
            case R.id.btn_release_picture:
                mContext.startActivity(new Intent(mContext, ReleasePictureActivity_.class));
                dismiss();
                break;
            case R.id.btn_release_notice:
                mContext.startActivity(new Intent(mContext, ReleaseDemandActivity_.class));
                dismiss();
                break;
            case R.id.btn_release_skill:
                // The classify screen gets isTalent = true as an extra; the other destinations get
                // none.
                Intent intent = new Intent(mContext, NewClassifyActivity_.class);
                intent.putExtra("isTalent", true);
                mContext.startActivity(intent);
                dismiss();
                break;
            case R.id.btn_release_close:
                popDismiss();
                break;
            default:
                break;
        }
    }
}
