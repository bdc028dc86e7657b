/*
 * Shows one device's messages for a chosen date, driven by MessageDetailPresenterImpl through the
 * MessageDetailView contract. launch passes the device id and name as extras. onCreate creates the
 * presenter, starts it, and then hands it the intent. The view offers the presenter list,
 * empty-state, footer, date-text, animation and loading operations. It forwards date-popup picks,
 * previous and next taps, and reaching the end of the list back to the presenter. An arrow image
 * flips when the date popup opens and closes.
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
import cc.talletro.smarthomev6.main.messagecenter.contract.MessageDetailContract;
import cc.talletro.smarthomev6.main.messagecenter.presenter.MessageDetailPresenterImpl;
import cc.talletro.smarthomev6.support.utils.Logger;
import cc.talletro.smarthomev6.support.customview.DatePickerCallbacks;
import cc.talletro.smarthomev6.support.customview.popup.DatePopupWindow;

import java.util.List;

public class MessageDetailActivity extends BaseActivity implements MessageDetailContract.MessageDetailView {
    private LinearLayout dateLayout;
    private TextView dateText;
    private ListView listView;
    private View emptyView;
    private DatePopupWindow datePopup;
    private ImageView arrowImage;
    private TextView nextButton;
    private TextView previousButton;
    private MessageListAdapter adapter;
    private MessageDetailContract.MessageDetailPresenter presenter;
    private View loadMoreView;

    private boolean initialFlag = false;
    /**
     * Becomes true only once a touch scroll starts, so the onScroll calls made during the initial
     * layout do not trigger loadMore before the user moves the list.
     */
    private boolean userScrolled = false;
    /**
     * Mirrors whether loadMoreView is currently attached, so setFooterVisible adds or removes it
     * only when the state actually changes.
     */
    private boolean footerShown = false;

    public static void launch(Context context, String deviceName, String deviceId) {
        Intent intent = new Intent(context, MessageDetailActivity.class);
        // The "MessageDetailActivity.FILTER" extra carries the device id for the presenter's
        // parseIntent, and initTitle reads "title" for the toolbar.
        intent.putExtra("MessageDetailActivity.FILTER", deviceId);
        intent.putExtra("title", deviceName);
        context.startActivity(intent);
    }

    @Override
    public void showDatePopup(int year, int month, int day) {
        Logger.debug("WL--->", "showPopupWindow: year-" + year + ", month-" + month + ", day-" + day);
        // Opens the popup at the presenter's date and flips the arrow from 0 to 180 degrees about
        // the X axis over 700 ms; the dismiss listener flips it back.
        datePopup.showAt(rootView, year, month, day);
        ObjectAnimator.ofFloat(arrowImage, "rotationX", 0f, 180f).setDuration(700).start();
    }

    @Override
    public void setPresenter(MessageDetailContract.MessageDetailPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showMessages(List<MessageInfo> messageList) {
        emptyView.setVisibility(View.INVISIBLE);
        listView.setVisibility(View.VISIBLE);
        // A new adapter replaces the old one on each call, so this resets the list, and later
        // appendMessages calls add to this new adapter.
        adapter = new MessageListAdapter(this, messageList);
        listView.setAdapter(adapter);
    }

    @Override
    public void setDateText(String dateString) {
        dateText.setText(dateString);
    }

    @Override
    public void setFooterVisible(boolean visible) {
        // Repeated calls with the same value do nothing, so the presenter can call this freely
        // without stacking duplicate footers.
        if (visible) {
            if (!footerShown) {
                listView.addFooterView(loadMoreView);
                footerShown = true;
            }
        } else {
            if (footerShown) {
                listView.removeFooterView(loadMoreView);
                footerShown = false;
            }
        }
    }

    @Override
    public void shakeDateText() {
        // Swings the date text through 20, -15, 10 and -5 degrees, returning to 0 between each,
        // all within 700 ms.
        ObjectAnimator.ofFloat(dateText, "rotation", 0f, 20f, 0f, -15f, 0f, 10f, 0f, -5f, 0f)
                .setDuration(700).start();
    }

    @Override
    public void appendMessages(List<MessageInfo> messageList) {
        // adapter is set only by showMessages, so appending requires at least one earlier
        // showMessages call.
        adapter.appendData(messageList);
    }

    @Override
    public void showEmptyView() {
        // The two views swap visibility; INVISIBLE keeps their layout space, unlike GONE.
        emptyView.setVisibility(View.VISIBLE);
        listView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showLoading() {
        // The "ALARM" tag pairs this dialog with the dismissDialog call in hideLoading.
        progressDialogManager.showDialog("ALARM", this, null, null, getResources().getInteger(R.integer.http_timeout));

    }

    @Override
    public void hideLoading() {
        progressDialogManager.dismissDialog("ALARM", 0);
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        setToolbarTitle(getIntent().getStringExtra("title"));
    }

    @Override
    protected void findViews() {
        dateLayout = findViewById(R.id.alarm_detail_linear_date);
        dateText = findViewById(R.id.alarm_detail_text_date);
        listView = findViewById(R.id.alarm_detail_list);
        emptyView = findViewById(R.id.alarm_detail_text_no_result);
        arrowImage = findViewById(R.id.alarm_detail_image_arrow);
        nextButton = findViewById(R.id.alarm_detail_text_next);
        previousButton = findViewById(R.id.alarm_detail_text_last);
        // Inflated once without a parent and reused as the footer each time setFooterVisible adds
        // it.
        loadMoreView = View.inflate(this, R.layout.load_more, null);
    }

    @Override
    protected void initData() {
        // setListeners attaches a dismiss listener to datePopup, so datePopup has to exist by
        // then. A picked date is sent to the presenter before the popup closes.
        datePopup = new DatePopupWindow(this);
        datePopup.setDatePickedListener(new DatePickerCallbacks.OnDatePickedListener() {
            @Override
            public void onDatePicked(int year, int monthOfYear, int dayOfMonth) {
                presenter.selectDate(year, monthOfYear, dayOfMonth);
                datePopup.close();
            }
        });
    }

    @Override
    protected void setListeners() {
        datePopup.setDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                ObjectAnimator.ofFloat(arrowImage, "rotationX", 180f, 0f).setDuration(700).start();
            }
        });
        dateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.showDatePicker();
            }
        });
        previousButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.showPrevious();
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.showNext();
            }
        });

        userScrolled = false;

        // load more once the user has scrolled to the end of the list
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The end of the list is reached when the first visible index plus the visible
                // count equals the total, which includes any footer. For example, items 15 to 19
                // visible out of 20 gives 15 + 5 = 20. userScrolled is not reset afterwards, so
                // each later callback at the end calls loadMore again.
                if (userScrolled && (firstVisibleItem + visibleItemCount == totalItemCount)) {
                    presenter.loadMore();
                }
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
                    userScrolled = true;
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_detail, true);

        // The presenter gets this activity as both context and view. start() runs before
        // parseIntent hands it the extras.
        presenter = new MessageDetailPresenterImpl(this, this);
        presenter.start();
        presenter.parseIntent(getIntent());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter's destroy runs after the activity's own teardown in super.onDestroy.
        presenter.destroy();
    }
}
