/*
 * Checks the ground the app's screens stand on under Robolectric: that the Application registers
 * the cores at start and takes the server URL from a system property, and that an activity's
 * presenter holds the activity as its view only until the activity is destroyed. It also checks
 * that DialogManager shows a confirmation, runs its callback on OK and can dismiss it.
 */
package com.talvevex.twxq.base.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.pelridor.xchat_core.UriProvider;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.talvevex.twxq.XChatApplication;
import com.talvevex.twxq.ui.common.widget.dialog.DialogManager;
import com.talvevex.twxq.ui.login.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The rules the screens rest on: the Application's start, the presenter's lifecycle, DialogManager. */
@RunWith(RobolectricTestRunner.class)
public class BaseMvpActivityTest {

    @Test
    public void applicationRegistersCoresAndFollowsTheServerSetting() {
        // Robolectric creates the app's XChatApplication before the test, so the cores are already
        // registered.
        XChatApplication app = (XChatApplication) RuntimeEnvironment.getApplication();
        assertNotNull(CoreManager.getCore(IAuthCore.class));

        // With the property set, environment 1 takes its web URL from the property; clearing it in
        // finally keeps it out of later tests in the same JVM.
        System.setProperty(UriProvider.SERVER_URL_PROPERTY, "http://127.0.0.1:9");
        try {
            app.setEnvironment(1);
            assertEquals("http://127.0.0.1:9", UriProvider.JAVA_WEB_URL);
        } finally {
            System.clearProperty(UriProvider.SERVER_URL_PROPERTY);
        }
    }

    @Test
    public void presenterFromTheAnnotationLivesWithTheActivity() {
        // setup runs create, start and resume, after which the presenter's view is this activity.
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity activity = controller.get();
        assertSame(activity, activity.getMvpPresenter().getMvpView());

        controller.pause().stop().destroy();
        // Destroying the activity detaches it, so the presenter no longer holds the finished
        // screen.
        assertNull(activity.getMvpPresenter().getMvpView());
    }

    @Test
    public void dialogManagerShowsAndDismissesAConfirmation() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        DialogManager dialogs = activity.getDialogManager();
        final boolean[] ok = {false};

        dialogs.showOkCancelDialog("确定退出？", true, () -> ok[0] = true);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The OK callback is run through the main looper, so it must be idled before ok is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ok[0]);

        dialogs.showOkCancelDialog("确定退出？", true, () -> ok[0] = false);
        // A dialog dismissed without a button tap leaves nothing showing.
        dialogs.dismissDialog();
        assertFalse(dialogs.isDialogShowing());
    }
}
