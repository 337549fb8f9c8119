// Day mode: removes the style that night_mode.js added; nothing to do on a page without it.
(function () {
    var style = document.getElementById("em-browser-night-mode");
    if (style) {
        style.parentNode.removeChild(style);
    }
})();
