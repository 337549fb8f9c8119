/*
 * Implements the browser's address bar, an edit field that switches between a collapsed state
 * showing the current page and an expanded editing state. A click, focus or the Enter key either
 * expands the bar or submits it through UIController. expandUrlBar and closeUrlBar swap which
 * buttons are visible and send OPEN or CLOSE suggestion events to the TopBar. Each text change
 * sets the Go/Cancel button and restarts a short timer. When the timer fires, its task runs on the
 * UI thread and sends the shared search event to the TopBar. setTopBar and setUIController must be
 * called before user interaction, because the handlers and the close path use both references.
 */
package com.it.hophucquan.webbrowser.ui.top.urlbar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.it.hophucquan.webbrowser.R;
import com.it.hophucquan.webbrowser.controllers.UIController;
import com.it.hophucquan.webbrowser.tasks.suggestion.SuggestionListEvent;
import com.it.hophucquan.webbrowser.tasks.suggestion.SuggestionListState;
import com.it.hophucquan.webbrowser.themes.NightTheme;
import com.it.hophucquan.webbrowser.themes.ThemeController;
import com.it.hophucquan.webbrowser.themes.ThemeListener;
import com.it.hophucquan.webbrowser.themes.ThemeModel;
import com.it.hophucquan.webbrowser.ui.tab.Tab;
import com.it.hophucquan.webbrowser.ui.top.TopBar;
import com.it.hophucquan.webbrowser.ui.top.widget.GoOrCancelButton;
import com.it.hophucquan.webbrowser.ui.top.widget.ReloadOrStopButton;
import com.it.hophucquan.webbrowser.ui.widget.CustomTextView;
import com.it.hophucquan.webbrowser.utils.Utils;

import java.util.Timer;
import java.util.TimerTask;

public class UrlBar extends LinearLayout implements TextWatcher, ThemeListener {

    // views
    @BindView(R.id.ShowUrlBarMenuIcon)
    ImageButton mShowUrlBarMenuIcon;
    @BindView(R.id.UrlBarBackground)
    RelativeLayout mUrlBarBackground;
    @BindView(R.id.UrlEditText)
    public EditText mUrlEditText;
    @BindView(R.id.HttpsIcon)
    ImageButton mHttpsIcon;
    @BindView(R.id.ShowTabsListButton)
    ImageView mShowTabsListButton;
    @BindView(R.id.ShowTabsListButtonWrapper)
    RelativeLayout mShowTabsListButtonWrapper;
    @BindView(R.id.TabsCountTextView)
    CustomTextView mTabsCountTextView;
    @BindView(R.id.ShowMenuButton)
    ImageView mShowMenuButton;
    @BindView(R.id.GoOrCancelButton)
    GoOrCancelButton mGoOrCancelButton;
    @BindView(R.id.RemoveEditTextContent)
    ImageView mRemoveEditTextContent;
    @BindView(R.id.ReloadButton)
    public ReloadOrStopButton mReloadOrStopButton;
    @BindView(R.id.ShowHomeButton)
    ImageView mShowHomeButton;

    // variables
    private UIController uiController;
    /**
     * True between expandUrlBar and closeUrlBar. It stops expandUrlBar from sending a second OPEN
     * event, decides whether Back is consumed, and keeps update(Tab) from overwriting text the
     * user is editing.
     */
    private boolean isUrlBarOpen = false;
    private boolean isTablet;
    /**
     * A single event instance is reused for every search. onTextChanged overwrites its text, so
     * the delayed task sends the latest input rather than the text from when the task was
     * scheduled.
     */
    private SuggestionListEvent searchEvent = new SuggestionListEvent(SuggestionListState.SEARCH);
    /**
     * Replaced on each text change because a cancelled Timer cannot schedule again.
     * SUGGESTION_DELAY is in milliseconds, as Timer.schedule expects.
     */
    private Timer mTimer = new Timer();
    private final long SUGGESTION_DELAY = 75;

    /** reference to the TopBar */
    private TopBar topBar;

    public UrlBar(Context context) {
        super(context);
        init(context);
    }

    public UrlBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public UrlBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void setTopBar(TopBar topBar) {
        this.topBar = topBar;
    }

    private void init(Context context) {
        View rootView = inflate(context, R.layout.view_url_bar, this);
        ButterKnife.bind(this, rootView);
        isTablet = Utils.isTabletMode(context);
        if (isTablet) {
            mShowMenuButton.setVisibility(VISIBLE);
            mShowTabsListButtonWrapper.setVisibility(VISIBLE);
            mShowHomeButton.setVisibility(VISIBLE);
        }

        ThemeController.getInstance().register(this);
        changeTheme();
        mUrlEditText.addTextChangedListener(this);
        // Selecting all text on focus lets typing replace the shown URL at once.
        mUrlEditText.setSelectAllOnFocus(true);
        mUrlEditText.setOnFocusChangeListener(new FocusChangeListener());
        mUrlEditText.setOnLongClickListener(new LongClickListener());
        mUrlEditText.setOnKeyListener(new KeyListener());
        mShowUrlBarMenuIcon.setOnClickListener(new UrlBarMenuClickListener());
    }

    /**
     * Both this click and the focus listener call expandUrlBar, and its isUrlBarOpen guard makes
     * the second call do nothing.
     */
    @OnClick(R.id.UrlEditText)
    public void onEditTextClick(EditText editText) {
        Log("onEditTextClick");
        expandUrlBar();
    }

    @OnClick(R.id.RemoveEditTextContent)
    public void onRemoveEditTextContentClick(ImageView view) {
        // Clearing the text triggers onTextChanged, which switches the button to Cancel, hides
        // this clear icon and schedules a search with empty text.
        mUrlEditText.setText("");
    }

    @OnClick(R.id.ShowMenuButton)
    public void onShowMenuClick(ImageView view) {
        if (uiController.mainMenu.isShowing()) {
            uiController.mainMenu.hide();
        } else {
            uiController.mainMenu.show();
        }
    }

    @OnClick(R.id.ShowTabsListButtonWrapper)
    public void onShowTabsListWrapperClick(RelativeLayout view) {
        uiController.onBottomBarEvent(R.id.BottomBarTabs);
    }

    @OnClick(R.id.GoOrCancelButton)
    public void onGoOrCancelClick(GoOrCancelButton button) {
        // Go submits the current text and closes the bar. Cancel only closes it.
        if (button.isGoState()) {
            uiController.onSearchEvent(mUrlEditText.getText().toString());
            closeUrlBar();
        } else if (button.isCancelState()) {
            closeUrlBar();
        }
    }

    @OnClick(R.id.ShowUrlBarMenuIcon)
    public void onShowUrlBarMenuIconClick(View view) {
        uiController.showOrHideUrlBarMenu();
    }

    @OnClick(R.id.ShowHomeButton)
    public void onShowHomeClick(View view) {
        uiController.onBottomBarEvent(R.id.BottomBarHome);
    }

    /**
     * Returns true when Back was consumed by collapsing the bar. Returns false when the bar is
     * already closed, so the caller handles Back itself.
     */
    public boolean onBackPressed() {
        if (!isUrlBarOpen) {
            return false;
        } else {
            closeUrlBar();
            return true;
        }
    }

    /**
     * Reverses expandUrlBar: the Go/Cancel and clear buttons disappear, the left icon returns to
     * the plus image with its menu listener, and the tablet buttons reappear. Focus is cleared,
     * the keyboard is hidden through UIController, and the TopBar then gets a CLOSE event. There
     * is no early return, so calling this on a closed bar still sends CLOSE.
     */
    public void closeUrlBar() {
        mGoOrCancelButton.setVisibility(GONE);
        // Each expansion starts in Cancel, even when the field holds a URL, until onTextChanged
        // sees an edit.
        mGoOrCancelButton.setCancelState();
        mRemoveEditTextContent.setVisibility(GONE);
        mShowUrlBarMenuIcon.setImageResource(R.drawable.icon_plus_buttton_2);
        mShowUrlBarMenuIcon.setColorFilter(ThemeController.getInstance().getCurrentTheme().urlBarTextColor,
                PorterDuff.Mode.SRC_ATOP);
        mShowUrlBarMenuIcon.setOnClickListener(new UrlBarMenuClickListener());
        if (isTablet) {
            mShowMenuButton.setVisibility(VISIBLE);
            mShowTabsListButtonWrapper.setVisibility(VISIBLE);
            mShowHomeButton.setVisibility(VISIBLE);
        }
        isUrlBarOpen = false;
        mUrlEditText.clearFocus();
        uiController.onHideKeyBoardEvent();
        mReloadOrStopButton.setVisibility(VISIBLE);
        if (isTablet) {
            mShowTabsListButton.setVisibility(VISIBLE);
            mShowHomeButton.setVisibility(VISIBLE);
        }

        sendCloseEvent();
    }

    public void expandUrlBar() {
        if (isUrlBarOpen)
            return;

        mGoOrCancelButton.setVisibility(VISIBLE);
        mShowUrlBarMenuIcon.setImageResource(R.drawable.icon_search);
        mShowUrlBarMenuIcon.setColorFilter(ThemeController.getInstance().getCurrentTheme().urlBarTextColor,
                PorterDuff.Mode.SRC_ATOP);
        // While editing, the search icon does nothing when tapped; closeUrlBar attaches a new menu
        // listener.
        mShowUrlBarMenuIcon.setOnClickListener(null);
        mShowMenuButton.setVisibility(GONE);
        mShowTabsListButtonWrapper.setVisibility(GONE);
        mShowHomeButton.setVisibility(GONE);
        // The clear icon shows only when there is text to clear; otherwise onTextChanged shows it
        // once the user types.
        if (!TextUtils.isEmpty(mUrlEditText.getText().toString())) {
            mRemoveEditTextContent.setVisibility(VISIBLE);
        }
        isUrlBarOpen = true;
        mReloadOrStopButton.setVisibility(GONE);
        if (isTablet) {
            mShowTabsListButton.setVisibility(GONE);
            mShowHomeButton.setVisibility(GONE);
        }

        sendOpenEvent();
    }

    private void sendCloseEvent() {
        topBar.onSuggestionListEvent(new SuggestionListEvent(SuggestionListState.CLOSE));
    }

    private void sendOpenEvent() {
        topBar.onSuggestionListEvent(new SuggestionListEvent(SuggestionListState.OPEN));
    }

    @Override
    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    /**
     * Empty text shows Cancel and hides the clear icon; any text shows Go and the clear icon.
     * Example: if "a" and then "b" are typed 50 ms apart, the timer for "a" is cancelled before it
     * fires. The timer for "b" fires 75 ms later, and one SEARCH event carries "ab".
     */
    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
        Log("onTextChanged: " + text);
        if (TextUtils.isEmpty(text)) {
            mGoOrCancelButton.setCancelState();
            mRemoveEditTextContent.setVisibility(GONE);
        } else {
            mGoOrCancelButton.setGoState();
            mRemoveEditTextContent.setVisibility(VISIBLE);
        }
        searchEvent.text = text.toString();
        // debounce: only the last change within the delay triggers a suggestion search
        mTimer.cancel();
        mTimer = new Timer();
        mTimer.schedule(new SuggestionTimerTask(), SUGGESTION_DELAY);
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    private void Log(String message) {
        Log.d(getClass().getSimpleName(), message);
    }

    /**
     * Does nothing while the bar is being edited or for a background tab. The home tab shows
     * about:home and hides the reload/stop button. Other tabs show their URL to load, and the
     * button is updated from the tab.
     */
    public void update(Tab tab) {
        Log("isUrlBarOpen: " + isUrlBarOpen);
        if (isUrlBarOpen || tab.isBackgroundTab()) {
            return;
        }
        if (tab.isHome()) {
            update("about:home");
            mReloadOrStopButton.setVisibility(GONE);
        } else {
            mReloadOrStopButton.setVisibility(VISIBLE);
            update(tab.getUrlToLoad());
        }
        mReloadOrStopButton.update(tab);
    }

    public void update(String url) {
        if (!TextUtils.isEmpty(url)) {
            if (url.startsWith("https://")) {
                mHttpsIcon.setVisibility(VISIBLE);
            } else {
                mHttpsIcon.setVisibility(GONE);
            }
            mUrlEditText.removeTextChangedListener(this);
            mUrlEditText.setText(url);
            mUrlEditText.addTextChangedListener(this);
        }

    }

    public void setUIController(UIController uiController) {
        this.uiController = uiController;
    }

    @Override
    public void themeChanged() {
        changeTheme();
    }

    /**
     * Night themes tint the side buttons and tab count with the theme text color, and every other
     * theme makes them white. The url text, left icon, clear icon and reload button always use the
     * theme text color.
     */
    @Override
    public void changeTheme() {
        ThemeModel theme = ThemeController.getInstance().getCurrentTheme();
        mUrlBarBackground.setBackgroundResource(theme.urlBarBackgroundDrawable);
        mUrlEditText.setTextColor(theme.urlBarTextColor);
        mUrlEditText.setHintTextColor(theme.urlBarTextColor);
        if (theme instanceof NightTheme) {
            mGoOrCancelButton.setTextColor(theme.urlBarTextColor);
            mShowHomeButton.setColorFilter(theme.urlBarTextColor, PorterDuff.Mode.SRC_ATOP);
            mShowTabsListButton.setColorFilter(theme.urlBarTextColor, PorterDuff.Mode.SRC_ATOP);
            mShowMenuButton.setColorFilter(theme.urlBarTextColor, PorterDuff.Mode.SRC_ATOP);
            mTabsCountTextView.setTextColor(theme.urlBarTextColor);
        } else {
            mGoOrCancelButton.setTextColor(Color.WHITE);
            mShowHomeButton.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
            mShowTabsListButton.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
            mShowMenuButton.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
            mTabsCountTextView.setTextColor(Color.WHITE);
        }
        mShowUrlBarMenuIcon.setColorFilter(theme.urlBarTextColor, PorterDuff.Mode.SRC_ATOP);
        mRemoveEditTextContent.setColorFilter(theme.urlBarTextColor, PorterDuff.Mode.SRC_ATOP);
        mShowUrlBarMenuIcon.setBackgroundColor(theme.urlBarPlusButtonBackgroundColor);
        mReloadOrStopButton.setColorFilter(theme.urlBarTextColor, PorterDuff.Mode.SRC_ATOP);
    }

    /**
     * Only tablets show the tab count view, so phones ignore the count.
     */
    public void setTabsCount(int count) {
        if (isTablet) {
            mTabsCountTextView.setText(String.valueOf(count));
        }
    }

    /**
     * Only key-down events act, so each press is handled once. D-pad center is consumed with no
     * effect. Enter goes through onGoOrCancelClick, so it closes the bar when the text is empty
     * and submits it otherwise. Other keys return false and get default handling.
     */
    class KeyListener implements OnKeyListener {

        @Override
        public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
            if (keyEvent.getAction() != KeyEvent.ACTION_DOWN) {
                return false;
            }

            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_CENTER:
                    return true;
                case KeyEvent.KEYCODE_ENTER:
                    Log("on go event");
                    onGoOrCancelClick(mGoOrCancelButton);
                    return true;
                default:
                    break;
            }
            return false;
        }

    }

    /**
     * Only gaining focus matters. Losing focus does not close the bar; closeUrlBar clears focus
     * itself.
     */
    class FocusChangeListener implements OnFocusChangeListener {

        @Override
        public void onFocusChange(View view, boolean focused) {
            Log("hasFocus: " + focused);
            if (focused) {
                expandUrlBar();
            }
        }
    }

    class LongClickListener implements OnLongClickListener {

        @Override
        public boolean onLongClick(View view) {
            // Returning true marks the long press as handled.
            uiController.dialogManager.showUrlBarLongPress(UrlBar.this);
            return true;
        }
    }

    class UrlBarMenuClickListener implements OnClickListener {

        @Override
        public void onClick(View view) {
            uiController.showOrHideUrlBarMenu();
        }

    }

    /**
     * Timer tasks run on the Timer's own thread, so the event is posted to the activity's UI
     * thread before it reaches the TopBar.
     */
    class SuggestionTimerTask extends TimerTask {

        @Override
        public void run() {
            uiController.getActivity().runOnUiThread(new SuggestionTask());
        }

        class SuggestionTask implements Runnable {

            @Override
            public void run() {
                topBar.onSuggestionListEvent(searchEvent);
            }
        }
    }
}
