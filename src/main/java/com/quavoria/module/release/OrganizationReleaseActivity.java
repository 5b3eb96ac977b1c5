/*
 * Shows a full-screen release chooser whose video, picture and notice buttons appear one after
 * another and leave in reverse order before the screen closes. AndroidAnnotations binds the views
 * and the click handler, then calls initView once the views exist. Every staged step is a delayed
 * message to one Handler, and each message code maps to a single visibility change or to closing.
 * A LayoutTransition on the container turns each visibility change into a slide. Picking a
 * destination, including the skill option, starts that screen and finishes this one at once; only
 * the close button runs the staged exit.
 */
package com.quavoria.module.release;

import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavoria.R;
import com.quavoria.module.release.notice.ReleaseNoticeActivity_;
import com.quavoria.module.release.picture.ReleasePictureActivity_;
import com.quavoria.module.release.talent.TalentSelectActivity_;
import com.quavoria.module.release.video.ReleaseVideoActivity_;
import com.fenlaro.library.activity.BaseActivity;
import com.fenlaro.library.util.ScreenUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.release_popup_organization)
public class OrganizationReleaseActivity extends BaseActivity {
    @ViewById(R.id.layout_release_organization)
    RelativeLayout relativeLayout;
    @ViewById(R.id.btn_release_close)
    ImageView imageViewCancel;// 关闭界面
    @ViewById(R.id.btn_release_video)
    TextView textViewVideo; //发布的视频
    @ViewById(R.id.btn_release_picture)
    TextView textViewPicture; //发布的图片
    @ViewById(R.id.btn_release_notice)
    TextView textViewNotice; //发布的通知
    /**
     * initAnim loads these fields, and showButton reads animIn1 to animIn3, so initAnim must run
     * before showButton.
     */
    private Animation animIn1;
    private Animation animIn2;
    private Animation animIn3;
    private Animation animIn4;
    private Animation animOut1;
    private Animation animOut2;
    private Animation animOut3;
    private Animation animOut4;
    /**
     * Created on the main thread while the activity is constructed, so it delivers on the UI
     * looper and may touch views. Codes 1, 2 and 4 show the buttons, 5, 7 and 8 hide them in
     * reverse order, and 9 closes the screen; any other code is ignored.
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
                    finish();
                    // Called straight after finish() so it applies to this exit: the incoming
                    // screen uses anim_no and this one leaves with popup_scale_out.
                    overridePendingTransition(R.anim.anim_no, R.anim.popup_scale_out);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenUtils.noStatusBar(this);
    }

    private void initAnim() {
        animIn1 = AnimationUtils.loadAnimation(this, R.anim.popup_bottom_in1);
        animIn2 = AnimationUtils.loadAnimation(this, R.anim.popup_bottom_in2);
        animIn3 = AnimationUtils.loadAnimation(this, R.anim.popup_bottom_in3);
        animIn4 = AnimationUtils.loadAnimation(this, R.anim.popup_bottom_in4);
        animOut1 = AnimationUtils.loadAnimation(this, R.anim.popup_bottom_out1);
        animOut2 = AnimationUtils.loadAnimation(this, R.anim.popup_bottom_out2);
        animOut3 = AnimationUtils.loadAnimation(this, R.anim.popup_bottom_out3);
        animOut4 = AnimationUtils.loadAnimation(this, R.anim.popup_bottom_out4);
    }

    /**
     * LayoutTransition retargets these animators to the child whose visibility changes: a shown
     * button slides up 1000 px into place, a hidden one slides down 1000 px, 100 ms each. slideOut
     * serves DISAPPEARING and slideIn APPEARING.
     */
    private void initAnimation() {
        LayoutTransition mTransitioner = new LayoutTransition();
        ObjectAnimator slideOut = ObjectAnimator
                .ofFloat(relativeLayout, "translationY", 0f, 1000f)
                .setDuration(100);
        ObjectAnimator slideIn = ObjectAnimator
                .ofFloat(relativeLayout, "translationY", 1000f, 0f)
                .setDuration(100);
        mTransitioner.setAnimator(LayoutTransition.DISAPPEARING, slideOut);
        mTransitioner.setAnimator(LayoutTransition.APPEARING, slideIn);
        // Only visibility changes made after this call are animated, which is why initView
        // installs the transition before it schedules the first reveal.
        relativeLayout.setLayoutTransition(mTransitioner);
    }

    /**
     * Runs the loaded view animations on the three buttons, separately from the handler's staged
     * reveal and from the layout transition.
     */
    public void showButton() {
        textViewVideo.startAnimation(animIn1);
        textViewPicture.startAnimation(animIn2);
        textViewNotice.startAnimation(animIn3);
    }

    /**
     * Hides the buttons in the reverse of the reveal order. If close is pressed at 0 ms, notice
     * hides at 50 ms, picture at 150 ms and video at 250 ms. The finish at 350 ms comes after the
     * last 100 ms slide-down has ended.
     */
    public void popDismiss() {
        handler.sendEmptyMessageDelayed(5, 50);
        handler.sendEmptyMessageDelayed(7, 150);
        handler.sendEmptyMessageDelayed(8, 250);
        handler.sendEmptyMessageDelayed(9, 350);
    }

    @AfterViews
    void initView() {
        initAnimation();
        // Video shows at once, picture at 150 ms and notice at 300 ms, and each slides up as it
        // becomes visible.
        handler.sendEmptyMessageDelayed(1, 0);
        handler.sendEmptyMessageDelayed(2, 150);
        handler.sendEmptyMessageDelayed(4, 300);
    }

    @Click({R.id.btn_release_notice, R.id.btn_release_picture, R.id.btn_release_skill, R.id.btn_release_video,
            R.id.btn_release_close})
    void click(View view) {
        switch (view.getId()) {
            case R.id.btn_release_close:
                popDismiss();
                break;
            case R.id.btn_release_notice:
                startActivity(new Intent(this, ReleaseNoticeActivity_.class));
                // Finishing right after startActivity takes the chooser off the back stack, so
                // Back from the new screen does not return here.
                finish();
                break;
            // The talent selector receives isTalent = true in its extras; the other destinations
            // get no extras.
            case R.id.btn_release_skill:
                Intent intent = new Intent(this, TalentSelectActivity_.class);
                Bundle bundle = new Bundle();
                bundle.putBoolean("isTalent", true);
                intent.putExtras(bundle);
                startActivity(intent);
                finish();
                break;
            case R.id.btn_release_picture:
                startActivity(new Intent(this, ReleasePictureActivity_.class));
                finish();
                break;
            case R.id.btn_release_video:
                startActivity(new Intent(this, ReleaseVideoActivity_.class));
                finish();
                break;
        }
    }
}
