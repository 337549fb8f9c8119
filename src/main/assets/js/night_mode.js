// Night mode: dark background and light text on every element of the page.
// Loaded by BaseJs, which drops lines like this one and may run the rest as a single
// "javascript:" URL: so no comments after code, semicolons everywhere, no percent sign.
(function () {
    var id = "em-browser-night-mode";
    if (document.getElementById(id)) {
        return;
    }
    var css = "html, body, body * {" +
        " background-color: rgb(34, 34, 34) !important;" +
        " color: rgb(204, 204, 204) !important;" +
        " border-color: rgb(68, 68, 68) !important;" +
        " box-shadow: none !important;" +
        " text-shadow: none !important; }" +
        " input, textarea, select, button { background-color: rgb(51, 51, 51) !important; }" +
        " a, a * { color: rgb(121, 166, 220) !important; }" +
        " a:visited, a:visited * { color: rgb(170, 140, 210) !important; }" +
        " img, video, canvas, svg, picture { opacity: 0.8 !important; }";
    var style = document.createElement("style");
    style.id = id;
    style.type = "text/css";
    style.appendChild(document.createTextNode(css));
    (document.head || document.documentElement).appendChild(style);
})();
