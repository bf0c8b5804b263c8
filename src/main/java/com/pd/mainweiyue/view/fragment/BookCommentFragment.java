/*
 * Shows one book's comments as a paged RecyclerView list with loading, error and content states,
 * and lets the user like a comment or post a new one. newInstance puts the type and book id into
 * the arguments. onCreateView inflates and binds the layout; init then reads the arguments, and
 * initView wires the input, adapter and load-more holder before fetching page 0. loadBookComment,
 * spotComment and sendComment each post through one shared OkHttpUtils and update dataList, the
 * adapter and the status view from their callbacks. The host context must implement
 * OnBookCommentCallBack to hear about likes and posts, and can push changes back through
 * updateComment and updateSendComment.
 */
package com.pd.mainweiyue.view.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSONObject;
import com.freelib.multiitem.adapter.BaseItemAdapter;
import com.pd.mainweiyue.Constant;
import com.pd.mainweiyue.MyApplacation;
import com.pd.mainweiyue.R;
import com.pd.mainweiyue.model.BookCommentBean;
import com.pd.mainweiyue.model.UserInfo;
import com.pd.mainweiyue.net.OkHttpUtils;
import com.pd.mainweiyue.util.EmojUtil.Emojiconize;
import com.pd.mainweiyue.util.LogUtils;
import com.pd.mainweiyue.util.ToastUtils;
import com.pd.mainweiyue.view.holder.BookCommentHolder;
import com.pd.mainweiyue.view.holder.MyLoadMoreHolder;
import com.pd.mainweiyue.view.widget.MultipleStatusView;
import com.pd.mainweiyue.widget.DividerItemDecoration;
import com.pd.mainweiyue.widget.dialog.BindPhoneTipsDialog;

import io.github.rockerhieu.emojicon.EmojiconEditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BookCommentFragment extends Fragment {
    /**
     * Tag under which the phone-binding dialog is added, so showBondPhoneTipsDialog can find an
     * existing instance instead of adding a second one.
     */
    public static final String TAG_BOND_PHONE_DIALOG = "tag_bond_phone_dialog_2";
    View view;
    Unbinder unbinder;

    private OnBookCommentCallBack mCallBack;
    private Context mContext;

    /**
     * mType is sent as the "order" request parameter; when it is 2, a posted comment also triggers
     * a reload from page 0.
     */
    private int mType;
    private String mBookId;
    private EmojiconEditText mInputCommentContent;

    /**
     * Casting the context means the host must implement OnBookCommentCallBack, otherwise attaching
     * throws ClassCastException; onDetach clears the callback, which is why every caller
     * null-checks it.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
        mCallBack = ((OnBookCommentCallBack) context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mCallBack = null;
    }

    /**
     * Type and book id go into the arguments Bundle; init reads them back, with type defaulting to
     * 0 when absent.
     */
    public static BookCommentFragment newInstance(int type, String bookId) {

        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putString("bookId", bookId);
        BookCommentFragment fragment = new BookCommentFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_book_comment, container, false);
        // Emojiconize runs on the inflated tree before binding; init must run after view is
        // assigned and after bind, since it reads views from view and shows the loading state.
        Emojiconize.view(view).go();
        unbinder = ButterKnife.bind(this, view);
        init();
        return view;
    }

    private void init() {
        if (getArguments() != null) {
            mType = getArguments().getInt("type", 0);
            mBookId = getArguments().getString("bookId");
        }
        // These two views are looked up by hand and must be set before initView, which attaches
        // the key listener, layout manager and adapter to them.
        mRecyclerView = view.findViewById(R.id.recyclerView);
        mInputCommentContent = view.findViewById(R.id.etInputCommentContent);
        showType(TYPE_LOADING);
        initView();
    }

    @BindView(R.id.multipleStatusView)
    MultipleStatusView mMultipleStatusView;
    /**
     * State codes passed to showType; any code other than 1, 2 or 3 falls through to the loading
     * view.
     */
    private final int TYPE_NO_NETWORK = 1;
    private final int TYPE_ERROR = 2;
    private final int TYPE_CONTENT = 3;
    private final int TYPE_LOADING = 4;

    private void initView() {
        // One OkHttpUtils instance is created here and reused by the list, like and send requests.
        mOkHttpUtils = new OkHttpUtils();
        mOkHttpUtils.init(null, getActivity(), true);
        //软键盘监听事件
        mInputCommentContent.setOnKeyListener((view, keyCode, event) -> {
            // Enter produces a down and an up event; sending only on ACTION_DOWN posts the comment
            // once per press, and returning true consumes that event.
            if (KeyEvent.KEYCODE_ENTER == keyCode) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    sendComment();
                    return true;
                }
            }
            return false;
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(mContext, LinearLayoutManager.VERTICAL, 2, mContext.getResources().getColor(R.color.divider_line_color)));
        adapter = new BaseItemAdapter();
        dataList = new ArrayList<>();
        // isLoadingMore means the last page came back full. Example: page 0 returns 15 items, so
        // the flag is true; reaching the end bumps mPage to 1 and clears the flag before
        // requesting, so a trigger while that request is pending does not bump the page again. If
        // page 1 returns 7 items the flag stays false and the next trigger marks loading complete.
        loadMoreManager = new MyLoadMoreHolder(()->{
                    if (isLoadingMore) {
                        mPage++;
                        isLoadingMore = false;
                        loadBookComment();
                    } else {
                        adapter.setLoadCompleted(true);
                    }
                }
                , true);
        // The row click callback gets the adapter position and uses it both to read the bean from
        // dataList and to refresh that row, so dataList must stay the adapter's item list.
        BookCommentHolder holder = new BookCommentHolder(getActivity(), pos -> spotComment(pos, (BookCommentBean) dataList.get(pos)));
        adapter.register(BookCommentBean.class, holder);
        adapter.enableLoadMore(loadMoreManager);
        mRecyclerView.setAdapter(adapter);
        // The adapter is handed dataList itself, so loadBookComment changes that list in place and
        // then notifies.
        adapter.setDataItems(dataList);
        loadBookComment();

        mMultipleStatusView.setOnRetryClickListener(view -> {
            // Retry restarts from page 0 so the next successful response clears the list instead
            // of appending to it.
            mPage = 0;
            isLoadingMore = false;
            showType(TYPE_LOADING);//显示加载动画
            loadBookComment();//重新加载网络数据
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls mMultipleStatusView; showType then looks it up again from the retained
        // view field.
        unbinder.unbind();
    }

    private OkHttpUtils mOkHttpUtils;
    /**
     * mPage starts at 0 and is advanced only by the load-more callback; a page 0 response replaces
     * dataList, later pages append.
     */
    private int mPage;
    private BaseItemAdapter adapter;
    private RecyclerView mRecyclerView;
    private ArrayList<Object> dataList;
    /**
     * True when the last loaded page held at least 15 items, meaning another page may exist.
     */
    private boolean isLoadingMore;
    private MyLoadMoreHolder loadMoreManager;//加载更多

    /**
     * 加载网络评论
     */
    private void loadBookComment() {
        // The request sends the book id, the current page and mType as order; the response is read
        // as code plus data.count and data.list.
        Map<String, String> map = new HashMap<>();
        map.put("book", mBookId);
        map.put("page", String.valueOf(mPage));
        map.put("order", String.valueOf(mType));
        String url = Constant.GET_COMMON_LIST;

        mOkHttpUtils.enqueuePost(url, map, false, new OkHttpUtils.PostListener() {

            @Override
            public void postSuccessful(String results) {
                LogUtils.i("loadBookComment:" + results);
                try {
                    JSONObject jsonObject = JSONObject.parseObject(results);
                    // Any code other than 200, or a parse failure, shows the error view; a count
                    // of 0 leaves dataList untouched but still shows content.
                    int statusCode = jsonObject.getIntValue("code");
                    if (statusCode == 200) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        if (data.getInteger("count") > 0) {
                            String list = data.getString("list");
                            List<BookCommentBean> beans = JSONObject.parseArray(list, BookCommentBean.class);
                            if (mPage == 0) {
                                dataList.clear();
                            }
                            // 15 is taken as the full page size: fewer items means this was the
                            // last page.
                            if (beans.size() < 15) {
                                isLoadingMore = false;
                            } else {
                                isLoadingMore = true;
                            }
                            dataList.addAll(beans);
                            adapter.notifyDataSetChanged();
                        }
                        showType(TYPE_CONTENT);
                    } else {
                        showType(TYPE_ERROR);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showType(TYPE_ERROR);//有异常暂时显示错误
                }
            }

            @Override
            public void postError(String results) {
                super.postError(results);
                // Setting the flag lets a later load-more trigger send a request again instead of
                // marking the list complete.
                isLoadingMore = true;
                showType(TYPE_ERROR);
                Toast.makeText(mContext, "请求失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    //点赞评论
    private void spotComment(int pos, final BookCommentBean commentBean) {
        // Sends the like toggle for one comment; the reply's data.type tells whether the comment
        // is now liked (1) or not (0).
        Map<String, String> map = new HashMap<>();
        map.put("book", mBookId);
        map.put("comment", commentBean.getId());
        mOkHttpUtils.enqueuePost(Constant.SPOT_COMMONT, map, false, new OkHttpUtils.PostListener() {
            @Override
            public void postSuccessful(String results) {
                JSONObject result = JSONObject.parseObject(results);
                int code = result.getIntValue("code");
                if (code == 200) {
                    isUserOperate = true;//用户操作记录
                    JSONObject data = result.getJSONObject("data");
                    int type = data.getInteger("type");
                    // Example: praise_num "12" becomes "13" with type 1 and "11" with type 0; any
                    // other type only updates is_praise.
                    int praiseNum = Integer.parseInt(commentBean.getPraise_num());
                    commentBean.setIs_praise(type);
                    if (type == 0) {
                        commentBean.setPraise_num(String.valueOf(praiseNum - 1));
                    } else if (type == 1) {
                        commentBean.setPraise_num(String.valueOf(praiseNum + 1));
                    }
                    // Only the tapped row is redrawn, then the host receives the changed bean.
                    adapter.notifyItemChanged(pos);

                    /*通知更新评论界面*/
                    if (mCallBack != null) {
                        mCallBack.spotComment(commentBean);
                    }
                } else {
                    ToastUtils.show(result.getString("msg"));
                }
            }
        });
    }

    /**
     * Set after a successful like or post and never reset here; the host reads it through
     * isUserOperate().
     */
    private boolean isUserOperate;//用户操作了评论

    public boolean isUserOperate() {
        return isUserOperate;
    }

    /**
     * 回调接口
     */
    public interface OnBookCommentCallBack {
        void spotComment(BookCommentBean bean);

        void sendComment();
    }

    //发送评论
    private void sendComment() {
        // The text is trimmed, so input of only spaces counts as empty and nothing is sent.
        String comment = mInputCommentContent.getText().toString().trim();
        Log.e("", "comment111111:" + comment);
        if (TextUtils.isEmpty(comment)) {
            Log.e("", "comment111111:" + comment);
            return;
        }
        // User info is parsed from the stored JSON string; binding_mobile must equal "1" to post,
        // otherwise the phone-binding dialog is shown and the typed text is kept.
        String userInfo = MyApplacation.getUserInfo(mContext);
        UserInfo user = JSONObject.parseObject(userInfo, UserInfo.class);
        boolean isHaveBond = user.getBinding_mobile().equals("1");
        if (!isHaveBond) {//没有绑定手机：弹窗提醒用户需要
            showBondPhoneTipsDialog();
        } else {//已经绑定了手机
            Map<String, String> map = new HashMap<>();
            map.put("book", mBookId);
            map.put("content", comment);
            mOkHttpUtils.enqueuePost(Constant.SEND_COMMONT, map, true, new OkHttpUtils.PostListener() {
                @Override
                public void postSuccessful(String results) {
                    JSONObject result = JSONObject.parseObject(results);
                    int code = result.getIntValue("code");
                    if (code == 200) {
                        ToastUtils.show("评论成功");
                        isUserOperate = true;//用户操作记录
                        mInputCommentContent.setText(""); //把输入框置为空
                        if (mCallBack != null) {
                            mCallBack.sendComment();
                        }
                        // The reload from page 0 happens only when mType is 2; updateSendComment
                        // applies the same rule when the host reports a post.
                        if (mType == 2) {
                            mPage = 0;
                            loadBookComment();
                        }
                    } else {
                        ToastUtils.show(result.getString("msg"));
                    }
                }
            });
        }
    }

    private void showBondPhoneTipsDialog() {
        // Without a fragment manager, for example after detaching, the dialog cannot be added.
        if (getFragmentManager() == null) {
            return;
        }
        // Reusing the instance found by tag, and adding it only when it is not yet added, keeps
        // repeated attempts from stacking dialogs; commitAllowingStateLoss lets the commit go
        // through even after the host's state was saved.
        Fragment fragment = getFragmentManager().findFragmentByTag(TAG_BOND_PHONE_DIALOG);
        if (fragment == null) {
            fragment = new BindPhoneTipsDialog();
        }
        if (!fragment.isAdded()) {
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.add(fragment, TAG_BOND_PHONE_DIALOG);
            transaction.commitAllowingStateLoss();
        }
    }

    private void showType(int type) {
        // Network callbacks can arrive after the view is gone; with neither the bound status view
        // nor the root view available there is nothing to update.
        if (mMultipleStatusView == null && view == null) {
            return;
        }
        if (mMultipleStatusView == null) {
            mMultipleStatusView = view.findViewById(R.id.multipleStatusView);
        }
        switch (type) {
            case TYPE_NO_NETWORK://无网络
                mMultipleStatusView.showNoNetwork();
                break;
            case TYPE_CONTENT://有内容
                mMultipleStatusView.showContent();
                break;
            case TYPE_ERROR://异常
                mMultipleStatusView.showError();
                break;
            case TYPE_LOADING://加载中
            default:
                mMultipleStatusView.showLoading();
                break;
        }
    }

    /**
     * Finds the first row whose id equals bean's id, replaces it with bean and refreshes that row;
     * if no row matches, nothing changes.
     */
    public void updateComment(BookCommentBean bean) {
        int pos = -1;
        for (int i = 0; i < dataList.size(); i++) {
            Object item = dataList.get(i);
            if (item instanceof BookCommentBean) {
                BookCommentBean commentBean = (BookCommentBean) item;
                if (commentBean.getId().equals(bean.getId())) {
                    pos = i;
                    break;
                }
            }
        }
        if (pos != -1) {
            dataList.set(pos, bean);
            adapter.notifyItemChanged(pos);
        }
    }

    public void updateSendComment() {
        if (mType == 2) {
            mPage = 0;
            loadBookComment();
        }
    }
}
