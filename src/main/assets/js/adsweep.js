// Hides common ad elements (ad network slots, frames and the usual ad containers) with one style.
// Loaded by BaseJs: no comments after code, semicolons everywhere, no percent sign.
(function () {
    var id = "em-browser-ad-sweep";
    if (document.getElementById(id)) {
        return;
    }
    var selectors = [
        "ins.adsbygoogle",
        "iframe[src*='doubleclick.net']",
        "iframe[src*='googlesyndication.com']",
        "iframe[src*='adnxs.com']",
        "iframe[id^='google_ads']",
        "div[id^='google_ads']",
        "div[id^='div-gpt-ad']",
        "div[id^='taboola-']",
        "div[id^='outbrain']",
        ".OUTBRAIN",
        ".adsbygoogle",
        ".adsbox",
        ".ad-banner",
        ".ad-container",
        ".ad-slot",
        ".ad-wrapper",
        ".advert",
        ".advertisement",
        ".banner-ad",
        ".sponsored-ad",
        "#ad-banner",
        "#ad-container",
        "#advertisement",
        "a[href*='doubleclick.net']",
        "a[href*='googleadservices.com']"
    ];
    var style = document.createElement("style");
    style.id = id;
    style.type = "text/css";
    style.appendChild(document.createTextNode(selectors.join(", ") + " { display: none !important; }"));
    (document.head || document.documentElement).appendChild(style);
})();
