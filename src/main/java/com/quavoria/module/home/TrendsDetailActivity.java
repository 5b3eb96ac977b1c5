/*
 * The activity builds its presenter in onCreate, then initViews starts three separate loads: the
 * detail, page one of comments and the first page of praisers. Results return through the view
 * callbacks, which keep the screen's own state: the like flag and count, the comment count, the
 * comment list and the paging pair page/returnPage. The isPraising and isCommenting flags allow
 * one praise and one comment request at a time. A successful post reloads comments from page one
 * or refetches the praiser names.
 */
package com.quavoria.module.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavoria.R;
import com.quavoria.module.account.LoginAuthUtils;
import com.quavoria.module.account.LoginUtils;
import com.quavoria.module.home.data.model.CommentListRequest;
import com.quavoria.module.home.data.model.CommentListResponse;
import com.quavoria.module.home.data.model.CommentRequest;
import com.quavoria.module.home.data.model.DeleteRequest;
import com.quavoria.module.home.data.model.DetailRequest;
import com.quavoria.module.home.data.model.PraiseEvent;
import com.quavoria.module.home.data.model.PraiseListRequest;
import com.quavoria.module.home.data.model.PraiseListResponse;
import com.quavoria.module.home.data.model.PraiseRequest;
import com.quavoria.module.home.data.model.TrendsDetailResponse;
import com.quavoria.module.home.data.model.WorksResponse;
import com.quavoria.module.home.data.source.HomeSource;
import com.quavoria.module.release.newTalent.NewTalentImagePreviewActivity_;
import com.quavoria.module.share.ShareCustomBtnListener;
import com.quavoria.module.share.ShareUtils;
import com.quavoria.setting.AppSettings;
import com.quavoria.setting.Constant;
import com.quavoria.setting.Utils;
import com.fenlaro.library.activity.BaseActivity;
import com.fenlaro.library.mvp.Response;
import com.fenlaro.library.util.ScreenUtils;
import com.fenlaro.library.util.StringUtils;
import com.fenlaro.library.util.WgUtils;
import com.fenlaro.library.view.CircleImageView;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;

/**
 * One trend ("trendsId" extra; "userId" and "isPraised" may come from a list): its pictures or
 * video, the users who praised it and its comments with paging. The bottom bar writes a comment
 * and praises or unpraises; the more menu shares, and deletes for the owner or reports for others.
 */
@EActivity(R.layout.home_trends_detail_activity)
public class TrendsDetailActivity extends BaseActivity implements TrendsDetailContract.View {

    @ViewById
    Toolbar toolbar;
    @ViewById
    TextView textViewTitle;
    @ViewById
    ImageView imageViewRight;
    @ViewById(R.id.imageView_trends_avatar)
    CircleImageView imageViewAvatar;
    @ViewById(R.id.textView_trends_name)
    TextView textViewName;
    @ViewById(R.id.textView_trends_time)
    TextView textViewTime;
    @ViewById(R.id.textView_trends_text)
    TextView textViewText;
    @ViewById(R.id.textView_trends_label)
    TextView textViewLabel;
    @ViewById(R.id.layout_trends_pictures)
    LinearLayout layoutPictures;
    @ViewById(R.id.videoPlayer_trends)
    CustomVideoPlayer videoPlayer;
    @ViewById(R.id.textView_trends_praise_list)
    TextView textViewPraiseList;
    @ViewById(R.id.textView_trends_comment_count)
    TextView textViewCommentCount;
    @ViewById(R.id.recyclerView_trends_comment)
    RecyclerView recyclerView;
    @ViewById(R.id.editText_trends_comment)
    EditText editTextComment;
    @ViewById(R.id.textView_trends_praise)
    TextView textViewPraise;

    /**
     * Every request on this screen is keyed by this id.
     */
    @Extra
    String trendsId;
    /**
     * Owner of the trend. The owner id from the detail response replaces it, and from then on it
     * decides between the delete and report options.
     */
    @Extra
    String userId;
    /**
     * "1" shows the praise button selected before the detail arrives; any other value, or null,
     * shows it unselected.
     */
    @Extra
    String isPraised;

    private TrendsDetailContract.Presenter mPresenter;
    private TrendsDetailResponse trends;
    private TrendsCommentAdapter adapter;
    private LinearLayoutManager layoutManager;
    private List<CommentListResponse> comments = new ArrayList<>();
    private ArrayList<WorksResponse.Picture> pictures = new ArrayList<>();
    /**
     * isLike mirrors the button. isPraising and isCommenting block a second request until the
     * first one answers.
     */
    private boolean isLike, isPraising, isCommenting;
    /**
     * The counts are adjusted locally on success rather than refetched.
     */
    private int likeCount, replyCount;
    /**
     * Sent with every comment page. Page one's response replaces it with the server's ext value,
     * which later pages then send.
     */
    private String time;
    /**
     * page is the page last requested and returnPage the last page that came back with rows. They
     * are equal only when no request is pending and a further page may still hold rows.
     */
    private int page = 1, returnPage = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new TrendsDetailPresenter(new HomeSource(), this);
    }

    @AfterViews
    void initViews() {
        initToolbar(toolbar);
        textViewTitle.setText("动态详情");
        imageViewRight.setImageResource(R.mipmap.title_more_icon);
        imageViewRight.setVisibility(View.VISIBLE);
        isLike = "1".equals(isPraised);
        textViewPraise.setSelected(isLike);
        layoutManager = new LinearLayoutManager(this);
        adapter = new TrendsCommentAdapter(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Loads the next page when scrolling down brings the last visible row within two
                // of the end and no request is pending. For example, with 20 rows and last visible
                // index 18, 18 + 2 >= 20, so with page == returnPage == 2 page 3 is requested.
                if (layoutManager.findLastVisibleItemPosition() + 2 >= adapter.getItemCount() && dy > 0 && page == returnPage) {
                    page++;
                    mPresenter.getComments(new CommentListRequest(trendsId, page + "", AppSettings.pageSize, time));
                }
            }
        });
        // Only the detail callback stops the loading indicator; comments and praisers fill in on
        // their own.
        showLoading();
        mPresenter.getDetail(new DetailRequest(trendsId));
        loadComments();
        mPresenter.getPraiseList(new PraiseListRequest(AppSettings.userId, trendsId, "1", AppSettings.pageSize));
    }

    private void loadComments() {
        // Setting returnPage to 0 keeps scroll paging off until page one returns rows.
        page = 1;
        returnPage = 0;
        time = AppSettings.format.format(System.currentTimeMillis());
        mPresenter.getComments(new CommentListRequest(trendsId, page + "", AppSettings.pageSize, time));
    }

    @Click({R.id.imageViewRight, R.id.imageView_trends_avatar, R.id.textView_trends_send, R.id.textView_trends_praise})
    void click(View view) {
        switch (view.getId()) {
            case R.id.imageViewRight:
                // Sharing needs the loaded detail for its text, name and cover, so the more button
                // does nothing until the detail arrives.
                if (trends != null) {
                    share();
                }
                break;
            case R.id.imageView_trends_avatar:
                Intent intent = new Intent(this, PersonalPageActivity_.class);
                intent.putExtra("userId", userId);
                startActivity(intent);
                break;
            case R.id.textView_trends_send:
                // The text is trimmed, so input made only of whitespace counts as empty.
                String content = editTextComment.getText().toString().trim();
                if (!LoginUtils.isLogin()) {
                    LoginUtils.checkAndLogin(this);
                } else if (TextUtils.isEmpty(content)) {
                    WgUtils.showToast(this, "请输入评论内容");
                } else if (!isCommenting) {
                    isCommenting = true;
                    mPresenter.postComment(new CommentRequest(AppSettings.userId, trendsId, content));
                }
                break;
            case R.id.textView_trends_praise:
                if (!LoginUtils.isLogin()) {
                    LoginUtils.checkAndLogin(this);
                } else if (!isPraising) {
                    isPraising = true;
                    // The current isLike picks the call, so each tap requests the opposite of what
                    // is shown.
                    if (isLike) {
                        mPresenter.unPraise(new PraiseRequest(AppSettings.userId, trendsId));
                    } else {
                        mPresenter.praise(new PraiseRequest(AppSettings.userId, trendsId));
                    }
                }
                break;
        }
    }

    private void share() {
        // The owner gets a delete button and anyone else a report button; the two ids are compared
        // as Strings.
        boolean isSelf = TextUtils.equals(AppSettings.userId, userId);
        ShareUtils.showCustomShareMenu(this, trends.getText(), "分享自“" + trends.getName() + "”的纯氧作品，一起来看~",
                Utils.getImgUrl(trends.getCover(), "@128h_128w.png"), Constant.SHARE_TRENDS + trendsId,
                isSelf ? "delete" : "tipOff", isSelf ? "share_delete_icon" : "share_report_icon",
                new ShareCustomBtnListener() {
                    @Override
                    public void onShareCustomBtnClicked(String customBtnTextIdString) {
                        // Any button id other than delete is treated as a report, and a report
                        // needs a login first.
                        if ("delete".equals(customBtnTextIdString)) {
                            showLoading();
                            mPresenter.delete(new DeleteRequest(trendsId, AppSettings.userId));
                        } else if (!LoginUtils.isLogin()) {
                            LoginUtils.checkAndLogin(TrendsDetailActivity.this);
                        } else {
                            Intent intent = new Intent(TrendsDetailActivity.this, TipOffActivity_.class);
                            intent.putExtra("userId", userId);
                            intent.putExtra("id", trendsId);
                            intent.putExtra("type", "2");
                            startActivity(intent);
                        }
                    }
                });
    }

    private void showPraise() {
        textViewPraise.setSelected(isLike);
        textViewPraise.setText(likeCount + "");
    }

    @Override
    public void showDetail(Response<TrendsDetailResponse> response) {
        stopLoading();
        // A failed or empty detail leaves trends null, so the more menu stays inactive.
        if (!response.isSuccess() || response.getResult() == null) {
            return;
        }
        trends = response.getResult();
        // From here userId is the owner's id as a String; for example, 42 becomes "42".
        userId = trends.getUserId() + "";
        // The server state overrides the isPraised extra, and only 1 means liked.
        isLike = trends.getIsLike() == 1;
        likeCount = trends.getLikeCount();
        replyCount = trends.getReplyCount();
        showPraise();
        textViewCommentCount.setText("评论 " + replyCount);
        Utils.loadAvatar(this, trends.getPhoto(), imageViewAvatar);
        imageViewAvatar.setRightIcon(Utils.getResourceByType(trends.getDetailsType()));
        textViewName.setText(trends.getName());
        textViewTime.setText(StringUtils.dateFormat("yyyy-MM-dd HH:mm", trends.getCreateTime()));
        textViewText.setText(trends.getText());
        textViewText.setVisibility(TextUtils.isEmpty(trends.getText()) ? View.GONE : View.VISIBLE);
        textViewLabel.setText("#" + trends.getLabel() + "#");
        textViewLabel.setVisibility(TextUtils.isEmpty(trends.getLabel()) ? View.GONE : View.VISIBLE);
        int width = ScreenUtils.getWidth(this);
        // The video is shown when isVideo is 2 and a video path exists; otherwise the pictures are
        // shown, if any.
        if (trends.getIsVideo() == 2 && !TextUtils.isEmpty(trends.getVideo())) {
            videoPlayer.setVisibility(View.VISIBLE);
            // Uses a 16:9 box across the screen; for example, width 1080 gives 1080 * 9 / 16 = 607
            // after integer division.
            videoPlayer.setLayoutParams(new LinearLayout.LayoutParams(width, width * 9 / 16));
            videoPlayer.setUp(AppSettings.constants.getVideoUrlPrefix() + trends.getVideo(), 0, "");
            Utils.loadImage(this, trends.getCover(), videoPlayer.coverImageView, "@1080h_1080w.webp");
            Utils.loadImage(this, trends.getCover(), videoPlayer.thumbImageView, "@1080h_1080w.webp");
        } else if (trends.getPictureList() != null) {
            // Clearing first keeps a repeated delivery from doubling the pictures.
            layoutPictures.removeAllViews();
            pictures.clear();
            for (int i = 0; i < trends.getPictureList().size(); i++) {
                // A captured copy of i, so each click opens the preview at its own picture.
                final int index = i;
                // Preview entries use the position as id, the list entry as the image and zero
                // sizes.
                pictures.add(new WorksResponse.Picture("" + i, trends.getPictureList().get(i), 0, 0));
                ImageView imageView = new ImageView(this);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // Each picture spans the width at 4:3; for example, 1080 wide gives 810 high, with
                // a 4dp gap above.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, width * 3 / 4);
                params.topMargin = ScreenUtils.dip2px(this, 4);
                layoutPictures.addView(imageView, params);
                Utils.loadImage(this, trends.getPictureList().get(i), imageView, 4);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(TrendsDetailActivity.this, NewTalentImagePreviewActivity_.class);
                        intent.putExtra("Images", pictures);
                        intent.putExtra("currentItem", index);
                        startActivity(intent);
                    }
                });
            }
        }
    }

    @Override
    public void showComments(Response<List<CommentListResponse>> response) {
        if (response.isSuccess()) {
            // Page one starts a new list, and its ext value becomes the time sent for later pages.
            if (response.getPage().getPageNo() == 1) {
                time = response.getPage().getExt();
                comments.clear();
            }
            List<CommentListResponse> result = response.getPage().getResult();
            // An empty page leaves returnPage behind page, which stops further scroll loads. For
            // example, if page 4 returns nothing, page 4 and returnPage 3 stay unequal until
            // loadComments resets them.
            if (result != null && !result.isEmpty()) {
                returnPage = response.getPage().getPageNo();
                page = returnPage;
                comments.addAll(result);
            }
            adapter.setData(comments);
        } else {
            // A failure rolls page back, so the next qualifying scroll retries the same page.
            page = returnPage;
        }
    }

    @Override
    public void commented(Response<String> response) {
        // Cleared first, so a failed post also lets the user send again.
        isCommenting = false;
        if (response.isSuccess()) {
            editTextComment.setText(null);
            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(editTextComment.getWindowToken(), 0);
            // The comment count is raised by one locally rather than refetched.
            textViewCommentCount.setText("评论 " + (++replyCount));
            // Reloads from page one so the new comment appears in the list.
            loadComments();
        }
    }

    @Override
    public void showPraiseList(Response<List<PraiseListResponse>> response) {
        if (response.isSuccess()) {
            List<PraiseListResponse> list = response.getPage().getResult();
            StringBuilder names = new StringBuilder();
            // Names are joined with the enumeration comma; for example, praisers A and B give
            // "A、B" before the suffix. Only the first page of praisers is ever requested.
            for (int i = 0; list != null && i < list.size(); i++) {
                names.append(i == 0 ? "" : "、").append(list.get(i).getNickname());
            }
            // An empty or null list shows the no-praise text; a failed response keeps the previous
            // text.
            textViewPraiseList.setText(names.length() == 0 ? "还没有人点赞" : names + " 觉得很赞");
        }
    }

    private void praiseChanged(Response<String> response, boolean like) {
        // Cleared whatever the outcome so the button works again. On failure isLike and the count
        // stay unchanged.
        isPraising = false;
        if (response.isSuccess()) {
            isLike = like;
            // Floored at zero, so an unpraise at count 0 leaves 0.
            likeCount = Math.max(0, likeCount + (like ? 1 : -1));
            showPraise();
            // Announces the change on the default EventBus; the last argument names this screen as
            // the sender.
            EventBus.getDefault().post(new PraiseEvent(trendsId, like, "TrendsDetailActivity"));
            // The name list is refetched rather than edited locally.
            mPresenter.getPraiseList(new PraiseListRequest(AppSettings.userId, trendsId, "1", AppSettings.pageSize));
        }
    }

    @Override
    public void praised(Response<String> response) {
        praiseChanged(response, true);
    }

    @Override
    public void unPraised(Response<String> response) {
        praiseChanged(response, false);
    }

    @Override
    public void deleteResult(Response<String> response) {
        stopLoading();
        // A failed delete only hides the loader, and the screen stays open.
        if (response.isSuccess()) {
            WgUtils.showToast(this, "删除成功");
            finish();
        }
    }

    @Override
    public void setPresenter(TrendsDetailContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops any playing video when the screen leaves the foreground.
        JCVideoPlayer.releaseAllVideos();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.unSubscribe();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to the share and login helpers, so flows they started from this
        // screen can complete.
        ShareUtils.onActivityResult(this, requestCode, resultCode, data);
        LoginAuthUtils.onActivityResult(requestCode, resultCode, data);
    }
}
