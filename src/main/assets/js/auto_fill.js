// Saves and fills login forms.
// On submit of a form with a password field it sends the user name, the password and the page
// address to window.EM_BROWSER (AutoFillInterface); AutoFillManager keys them by the domain of
// that address. setUsernameAndPass(uname, upass) fills the first login form of the page.
// Loaded by BaseJs: no comments after code, semicolons everywhere, no percent sign.
(function () {
    function passwordField(form) {
        var inputs = form.getElementsByTagName("input");
        for (var i = 0; i < inputs.length; i++) {
            if ((inputs[i].type || "").toLowerCase() === "password") {
                return inputs[i];
            }
        }
        return null;
    }

    function usernameField(form, pass) {
        var inputs = form.getElementsByTagName("input");
        var user = null;
        for (var i = 0; i < inputs.length && inputs[i] !== pass; i++) {
            var type = (inputs[i].type || "text").toLowerCase();
            if (type === "text" || type === "email" || type === "tel") {
                user = inputs[i];
            }
        }
        return user;
    }

    function fill(input, value) {
        if (!input) {
            return;
        }
        input.value = value;
        var names = ["input", "change"];
        for (var i = 0; i < names.length; i++) {
            var event = document.createEvent("HTMLEvents");
            event.initEvent(names[i], true, true);
            input.dispatchEvent(event);
        }
    }

    window.setUsernameAndPass = function (uname, upass) {
        for (var i = 0; i < document.forms.length; i++) {
            var pass = passwordField(document.forms[i]);
            if (pass) {
                fill(usernameField(document.forms[i], pass), uname);
                fill(pass, upass);
                return;
            }
        }
    };

    if (window.emBrowserAutoFillInstalled) {
        return;
    }
    window.emBrowserAutoFillInstalled = true;
    document.addEventListener("submit", function (e) {
        var form = e.target;
        var pass = passwordField(form);
        if (!pass || !pass.value || !window.EM_BROWSER) {
            return;
        }
        var user = usernameField(form, pass);
        window.EM_BROWSER.___formClicked___(JSON.stringify({
            uname: user ? user.value : "",
            upass: pass.value,
            site: location.href
        }));
    }, true);
})();
