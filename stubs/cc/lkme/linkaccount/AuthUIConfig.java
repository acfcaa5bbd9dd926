// Stand-in for LinkedME one-click login's cc.lkme.linkaccount.AuthUIConfig: the look of the SDK's
// authorization page, set through its Builder (the page itself never opens here; see LinkAccount).
package cc.lkme.linkaccount;

import android.graphics.drawable.Drawable;
import android.view.View;

import java.util.LinkedHashMap;
import java.util.Map;

public class AuthUIConfig {

    private final Map<String, Object> values;

    private AuthUIConfig(Map<String, Object> values) {
        this.values = values;
    }

    public static class Builder {

        private final Map<String, Object> values = new LinkedHashMap<>();

        public Builder setStatusBarLight(boolean light) {
            values.put("statusBarLight", light);
            return this;
        }

        public Builder setNavText(String text) {
            values.put("navText", text);
            return this;
        }

        public Builder setNavBackImgDrawable(Drawable drawable) {
            values.put("navBackImgDrawable", drawable);
            return this;
        }

        public Builder setNavBackOffset(Integer left, Integer top, Integer right, Integer bottom) {
            values.put("navBackOffset", new Object[]{left, top, right, bottom});
            return this;
        }

        public Builder setNavTransparent(boolean transparent) {
            values.put("navTransparent", transparent);
            return this;
        }

        public Builder setBackgroundColor(int colorRes) {
            values.put("backgroundColor", colorRes);
            return this;
        }

        public Builder setLogoImgDrawable(Drawable drawable) {
            values.put("logoImgDrawable", drawable);
            return this;
        }

        public Builder setLogoOffset(Integer left, Integer top, Integer right, Integer bottom) {
            values.put("logoOffset", new Object[]{left, top, right, bottom});
            return this;
        }

        public Builder setNumberColor(int colorRes) {
            values.put("numberColor", colorRes);
            return this;
        }

        public Builder setNumberOffset(Integer left, Integer top, Integer right, Integer bottom) {
            values.put("numberOffset", new Object[]{left, top, right, bottom});
            return this;
        }

        public Builder setSloganTextColor(int colorRes) {
            values.put("sloganTextColor", colorRes);
            return this;
        }

        public Builder setSloganOffset(Integer left, Integer top, Integer right, Integer bottom) {
            values.put("sloganOffset", new Object[]{left, top, right, bottom});
            return this;
        }

        public Builder setLogBtnWidth(int width) {
            values.put("logBtnWidth", width);
            return this;
        }

        public Builder setLogBtnHeight(int height) {
            values.put("logBtnHeight", height);
            return this;
        }

        public Builder setLogBtnTextSize(int size) {
            values.put("logBtnTextSize", size);
            return this;
        }

        public Builder setLogBtnTextColor(int colorRes) {
            values.put("logBtnTextColor", colorRes);
            return this;
        }

        public Builder setLogBtnBackgroundDrawable(Drawable drawable) {
            values.put("logBtnBackgroundDrawable", drawable);
            return this;
        }

        public Builder setLogBtnOffset(Integer left, Integer top, Integer right, Integer bottom) {
            values.put("logBtnOffset", new Object[]{left, top, right, bottom});
            return this;
        }

        public Builder setSwitchText(String text) {
            values.put("switchText", text);
            return this;
        }

        public Builder setSwitchTextColor(int colorRes) {
            values.put("switchTextColor", colorRes);
            return this;
        }

        public Builder setSwitchTextSize(int size) {
            values.put("switchTextSize", size);
            return this;
        }

        public Builder setSwitchOffset(Integer left, Integer top, Integer right, Integer bottom) {
            values.put("switchOffset", new Object[]{left, top, right, bottom});
            return this;
        }

        public Builder setSwitchHidden(boolean hidden) {
            values.put("switchHidden", hidden);
            return this;
        }

        public Builder setSwitchClicker(View.OnClickListener clicker) {
            values.put("switchClicker", clicker);
            return this;
        }

        public Builder setAppPrivacyOne(String name, String url) {
            values.put("appPrivacyOne", new Object[]{name, url});
            return this;
        }

        public Builder setAppPrivacyTwo(String name, String url) {
            values.put("appPrivacyTwo", new Object[]{name, url});
            return this;
        }

        public Builder setAppPrivacyColor(int baseColorRes, int privacyColorRes) {
            values.put("appPrivacyColor", new Object[]{baseColorRes, privacyColorRes});
            return this;
        }

        public Builder setPrivacyTextSize(int size) {
            values.put("privacyTextSize", size);
            return this;
        }

        public Builder setPrivacyOffset(Integer left, Integer top, Integer right, Integer bottom) {
            values.put("privacyOffset", new Object[]{left, top, right, bottom});
            return this;
        }

        public Builder setPrivacyDecorator(String prefix, String conjunction, String separator, String suffix) {
            values.put("privacyDecorator", new Object[]{prefix, conjunction, separator, suffix});
            return this;
        }

        public Builder setCheckboxHidden(boolean hidden) {
            values.put("checkboxHidden", hidden);
            return this;
        }

        public Builder setLoadingView(View loadingView) {
            values.put("loadingView", loadingView);
            return this;
        }

        public AuthUIConfig create() {
            return new AuthUIConfig(new LinkedHashMap<>(values));
        }
    }
}
