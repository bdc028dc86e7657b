/*
 * Shows a list of message records that the user picks by date. The list, date label, loading
 * dialog and empty state all come from calls the presenter makes into the MessageLogView methods.
 * onCreate builds a MessageLogPresenterImpl, starts it and passes it the launch intent. The date
 * bar, the last and next buttons and the list's scroll listener only hand events to the presenter,
 * and a date chosen in DatePopupWindow goes to presenter.selectDate. The adapter, the footer flag
 * and the arrow rotation are state shared between these callbacks.
 */
package cc.talletro.smarthomev6.main.messagecenter.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cc.talletro.smarthomev6.R;
import cc.talletro.smarthomev6.entity.MessageInfo;
import cc.talletro.smarthomev6.main.application.BaseActivity;
import cc.talletro.smarthomev6.main.messagecenter.adapter.MessageListAdapter;
import cc.talletro.smarthomev6.main.messagecenter.contract.MessageLogContract;
import cc.talletro.smarthomev6.main.messagecenter.presenter.MessageLogPresenterImpl;
import cc.talletro.smarthomev6.support.customview.DatePickerCallbacks;
import cc.talletro.smarthomev6.support.customview.popup.DatePopupWindow;
import cc.talletro.smarthomev6.support.utils.Logger;

import java.util.List;

/**
 * Screen for the message log. It forwards user input to the presenter and shows whatever results
 * the presenter pushes back through the MessageLogView callbacks.
 */
public class MessageLogActivity extends BaseActivity implements MessageLogContract.MessageLogView {

    private LinearLayout dateLayout;
    private TextView dateTextView;
    private ListView listView;
    /**
     * Footer row inflated once in findViews and reused by every setLoadMoreVisible call, while
     * footerAdded records whether it is currently attached.
     */
    private View loadMoreView;
    private View noResultView;
    private ImageView arrowImage;
    private DatePopupWindow datePopup;
    private TextView nextButton;
    private TextView lastButton;

    private MessageLogContract.Presenter presenter;
    private MessageListAdapter adapter;

    private boolean pendingLoad = false;
    /**
     * Turns true at the first touch scroll, so onScroll asks for more rows only after the user has
     * dragged the list, not on the onScroll calls AbsListView makes when the listener is set or
     * the list lays out.
     */
    private boolean userScrolled = false;
    private boolean footerAdded = false;

    public static void start(Context context) {
        startWithFilter(context, null);
    }

    /**
     * Only a non-null type is stored under the extra key, so start(context) launches with no
     * filter extra at all; the intent reaches the presenter through handleIntent in onCreate.
     */
    public static void startWithFilter(Context context, String messageType) {
        Intent intent = new Intent(context, MessageLogActivity.class);
        if (messageType != null) {
            intent.putExtra("MessageLogActivity.FILTER", messageType);
        }
        context.startActivity(intent);
    }

    @Override
    public void showPopupWindow(int year, int month, int day) {
        Logger.debug("WL--->", "showPopupWindow: year-" + year + ", month-" + month + ", day-" + day);
        datePopup.showAt(rootView, year, month, day);
        // Flips the arrow from 0 to 180 degrees; the dismiss listener in setListeners flips it
        // back from 180 to 0.
        ObjectAnimator.ofFloat(arrowImage, "rotationX", 0f, 180f).setDuration(700).start();
    }

    @Override
    public void setPresenter(MessageLogContract.Presenter presenter) {
        this.presenter = presenter;
    }


    /**
     * Each call builds a fresh adapter over the given list and replaces the previous one;
     * appendMessages writes into this adapter, so it needs a showMessages call before it.
     */
    @Override
    public void showMessages(List<MessageInfo> messageList) {
        noResultView.setVisibility(View.INVISIBLE);
        listView.setVisibility(View.VISIBLE);
        adapter = new MessageListAdapter(this, messageList);
        listView.setAdapter(adapter);

    }

    @Override
    public void shakeDateText() {
        // Rocks the date label through swings of 20, -15, 10 and -5 degrees, returning to 0
        // between each, over 700 ms.
        ObjectAnimator.ofFloat(dateTextView, "rotation", 0, 20, 0, -15, 0, 10, 0, -5, 0).setDuration(700).start();
    }


    @Override
    public void appendMessages(List<MessageInfo> messageList) {
        adapter.appendData(messageList);
    }

    @Override
    public void setDateText(String dateText) {
        dateTextView.setText(dateText);
    }

    @Override
    public void setLoadMoreVisible(boolean visible) {
        // Adding or removing only when footerAdded says the footer is absent or present makes
        // repeated calls with the same value do nothing.
        if (visible) {
            if (!footerAdded) {
                listView.addFooterView(loadMoreView);
                footerAdded = true;
            }
        } else {
            if (footerAdded) {
                listView.removeFooterView(loadMoreView);
                footerAdded = false;
            }
        }
    }

    @Override
    public void showLoading() {
        // Shows a progress dialog under the key "ALARM" for the http_timeout period; hideLoading
        // dismisses the dialog with that same key.
        progressDialogManager.showDialog("ALARM", this, null, null, getResources().getInteger(R.integer.http_timeout));
    }

    @Override
    public void hideLoading() {
        progressDialogManager.dismissDialog("ALARM", 0);
    }

    @Override
    public void showNoResult() {
        // INVISIBLE rather than GONE keeps the space of both views in the layout as they trade
        // places with showMessages.
        noResultView.setVisibility(View.VISIBLE);
        listView.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        setToolbarTitle(getString(R.string.Message_Center_Log));
    }

    @Override
    protected void findViews() {
        dateLayout = findViewById(R.id.alarm_log_linear_date);
        dateTextView = findViewById(R.id.alarm_log_text_date);
        listView = findViewById(R.id.alarm_log_list);
        noResultView = findViewById(R.id.alarm_log_text_no_result);
        arrowImage = findViewById(R.id.alarm_log_image_arrow);
        nextButton = findViewById(R.id.alarm_log_text_next);
        lastButton = findViewById(R.id.alarm_log_text_last);
        // Inflated without a parent because the ListView attaches it later as a footer.
        loadMoreView = View.inflate(this, R.layout.load_more, null);

    }

    @Override
    protected void initData() {
        // The popup and its date listener are created here, and setListeners attaches the dismiss
        // listener to this same instance.
        datePopup = new DatePopupWindow(this);
        datePopup.setDatePickedListener(new DatePickerCallbacks.OnDatePickedListener() {
            @Override
            public void onDatePicked(int year, int month, int day) {
                // The picked date goes to the presenter before the popup is closed.
                presenter.selectDate(year, month, day);
                datePopup.close();
            }
        });

    }

    @Override
    protected void setListeners() {
        // datePopup is created in initData, which must run before this method.
        datePopup.setDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                ObjectAnimator.ofFloat(arrowImage, "rotationX", 180f, 0f).setDuration(700).start();
            }
        });
        dateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onDateClicked();
            }
        });
        lastButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onLastClicked();
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onNextClicked();
            }
        });

        userScrolled = false;
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                // Only a drag by touch sets the flag; a scroll made in code, without a touch
                // scroll state, leaves it unchanged.
                if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
                    userScrolled = true;
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // load more once the user has scrolled to the last item
                if (userScrolled && (firstVisibleItem + visibleItemCount == totalItemCount)) {
                    // For example, firstVisibleItem 10 with visibleItemCount 5 and totalItemCount
                    // 15 means the last row is on screen. totalItemCount includes the load-more
                    // footer while it is attached, and this call is made again on each onScroll
                    // that still meets the condition.
                    presenter.loadMore();
                }
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_log, true);
        // The presenter is created after the content view is set, and it is started before
        // handleIntent receives the launch intent.
        presenter = new MessageLogPresenterImpl(this, this);
        presenter.start();
        presenter.handleIntent(getIntent());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is released after the superclass teardown.
        presenter.destroy();
    }


}
