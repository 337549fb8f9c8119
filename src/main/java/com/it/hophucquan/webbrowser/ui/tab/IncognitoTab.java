package com.it.hophucquan.webbrowser.ui.tab;

import com.it.hophucquan.webbrowser.controllers.UIController;

/**
 * A Tab created with the incognito flag set. It adds no other behaviour.
 */
public class IncognitoTab extends Tab {

    /**
     * @param _uiController the tab's UI controller.
     * @param _urlToLoad    the url to load when the tab is created.
     */
    public IncognitoTab(UIController _uiController, String _urlToLoad) {
        super(_uiController, _urlToLoad, true);
    }
}
