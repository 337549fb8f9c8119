/*
 * Top browser bar that holds the UrlBar and the reload-or-stop button and forwards their actions
 * to the UIController. onSuggestionListEvent turns suggestion-list events into opening, closing or
 * querying the controller's suggestion list. The background follows the current theme, except for
 * incognito tabs, where update paints it black and themeChanged keeps that by going through
 * update. setUiController has to run before events or clicks arrive, as those paths use the
 * controller without a null check.
 */
package com.it.hophucquan.webbrowser.ui.top;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.it.hophucquan.webbrowser.R;
import com.it.hophucquan.webbrowser.controllers.UIController;
import com.it.hophucquan.webbrowser.tasks.suggestion.SuggestionListEvent;
import com.it.hophucquan.webbrowser.tasks.suggestion.SuggestionListState;
import com.it.hophucquan.webbrowser.themes.ThemeController;
import com.it.hophucquan.webbrowser.themes.ThemeListener;
import com.it.hophucquan.webbrowser.themes.ThemeModel;
import com.it.hophucquan.webbrowser.ui.tab.Tab;
import com.it.hophucquan.webbrowser.ui.top.urlbar.UrlBar;
import com.it.hophucquan.webbrowser.ui.top.widget.ReloadOrStopButton;

public class TopBar extends LinearLayout implements ThemeListener {

    private UIController uiController;

    @BindView(R.id.UrlBar)
    UrlBar mUrlBar;
    @BindView(R.id.TopBarBackground)
    LinearLayout mTopBarBackground;

    public TopBar(Context context) {
        super(context);
        init(context);
    }

    public TopBar(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init(context);
    }

    public TopBar(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        init(context);
    }

    private void init(Context context){
        ButterKnife.bind(this, inflate(context, R.layout.view_top_bar, this));
        ThemeController.getInstance().register(this);

        // The UrlBar gets a reference to this view right after binding; it receives the controller
        // later, in setUiController.
        mUrlBar.setTopBar(this);
    }

    public boolean onBackPressed(){
        return mUrlBar.onBackPressed();
    }

    public void onSuggestionListEvent(SuggestionListEvent event){
        Log("onSuggestionListEvent " + event + " | " + event.text);

        // The three checks are independent, and a state other than OPEN, CLOSE or SEARCH does
        // nothing.
        if(event.suggestionListState == SuggestionListState.OPEN){
            uiController.showSuggestionList();
            Log("mSuggestionList set VISIBLE");
        }
        if(event.suggestionListState == SuggestionListState.CLOSE){
            uiController.hideSuggestionList();
            Log("mSuggestionList set hide()");
        }
        if(event.suggestionListState == SuggestionListState.SEARCH){
            // SEARCH passes the text straight to the suggestion list's query, which loads home
            // items instead when the text is empty.
            uiController.mSuggestionList.query(event.text);
        }
    }

    private void Log(String s) {
        Log.d(getClass().getSimpleName(), s);
    }

    public UrlBar getUrlBar() {
        return mUrlBar;
    }

    public void setUiController(UIController uiController) {
        this.uiController = uiController;
        // The theme is applied only once a controller is present, and the controller is then
        // passed on to the UrlBar.
        changeTheme();
        mUrlBar.setUIController(uiController);
    }

    public void update(Tab tab){
        mUrlBar.update(tab);

        // Incognito overrides the theme by setting black directly; a non-incognito tab brings the
        // theme color back.
        if(tab.isIncognito()){
            Log("tab is incog, change top bar");
            mTopBarBackground.setBackgroundColor(Color.BLACK);
        }else{
            changeTheme();
        }
    }

    @OnClick(R.id.ReloadButton)
    public void onReloadOrStopButtonClick(ReloadOrStopButton button){
        // Two separate checks on the button's current state; any other state makes the click do
        // nothing.
        if(button.getState() == ReloadOrStopButton.State.RELOAD){
            uiController.onReloadEvent();
        }
        if(button.getState() == ReloadOrStopButton.State.CANCEL){
            uiController.onCancelLoadingEvent();
        }
    }

    @Override
    public void themeChanged() {
        // The current tab's rule applies: an incognito tab keeps its black bar.
        if (uiController != null && uiController.getTab() != null) {
            update(uiController.getTab());
        } else {
            changeTheme();
        }
    }

    @Override
    public void changeTheme() {
        // Paints the theme color without looking at the tab's incognito flag.
        ThemeModel theme = ThemeController.getInstance().getCurrentTheme();
        mTopBarBackground.setBackgroundColor(theme.topBarBackgroundColor);
    }

    public void hide(){
        // GONE takes the bar out of the layout entirely, so the views below move up into its
        // space.
        setVisibility(GONE);
    }

    public void show(){
        setVisibility(VISIBLE);
    }
}
