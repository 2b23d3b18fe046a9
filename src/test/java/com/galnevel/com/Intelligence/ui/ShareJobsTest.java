package com.galnevel.com.Intelligence.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.galnevel.com.Intelligence.AppTestBase;
import com.galnevel.com.Intelligence.R;
import com.galnevel.com.Intelligence.api.ApiRequests;
import com.galnevel.com.Intelligence.ui.activity.AddShareActivity;
import com.galnevel.com.Intelligence.ui.activity.UserNumberActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShareJobsTest extends AppTestBase {
    /** Signs in 13800000001 and registers 13800000002; shares the home with it when asked. Returns B's userId. */
    private String twoUsers(boolean shared) throws Exception {
        String b = signIn(server, "13800000002");
        String a = signIn(server, "13800000001");
        if (shared) {
            send(new ApiRequests().inviteShare(a, b));
        }
        return b;
    }

    /** Taps 共享 on the settings tab and waits for the list to load. */
    private static UserNumberActivity shares(MainActivity main) throws Exception {
        pause();
        main.findViewById(R.id.prl_share_device).performClick();
        UserNumberActivity list = (UserNumberActivity) follow(main);
        settle();
        return list;
    }

    private static String rows(UserNumberActivity list) {
        return visibleTexts(list.findViewById(R.id.rv_share_device));
    }

    /** The shares screen shows the own account and the users the home is shared with; + opens the add screen. */
    @Test
    public void sharesListShowsOwnAccountAndSharedUsers() throws Exception {
        twoUsers(true);
        UserNumberActivity list = shares(settingsTab());
        assertEquals("用户账号 | 1 | 13800000001 | 13800000001 | 共享用户 | 1 | 13800000002 | 13800000002 | 编辑 |",
                visibleTexts(list.findViewById(android.R.id.content)));

        list.findViewById(R.id.txt_right_title).performClick();
        // A quick second tap is dropped: the add screen opens once, with no user (add mode).
        list.findViewById(R.id.txt_right_title).performClick();
        Intent add = shadowOf(list).getNextStartedActivity();
        assertEquals(AddShareActivity.class.getName(), add.getComponent().getClassName());
        assertNull(add.getExtras());
        assertNull(shadowOf(list).getNextStartedActivity());
    }

    /** Adding a share: a 10-digit number leaves the button inert; the right number is looked up and invited. */
    @Test
    public void addShareInvitesTheUserFoundByPhone() throws Exception {
        twoUsers(false);
        MainActivity main = settingsTab();
        UserNumberActivity list = shares(main);
        assertEquals("", rows(list));
        list.findViewById(R.id.txt_right_title).performClick();
        AddShareActivity add = (AddShareActivity) follow(list);
        TextView number = add.findViewById(R.id.set_add_share_number);

        number.setText("1380000000");
        add.findViewById(R.id.btn_add_share_yes).performClick();
        settle();
        assertNull(ShadowToast.getLatestToast());

        number.setText("13800000002");
        pause();
        add.findViewById(R.id.btn_add_share_yes).performClick();
        waitFor(() -> "添加成功!".equals(ShadowToast.getTextOfLatestToast()));
        add.finish();
        list.finish();
        assertEquals("1 | 13800000002 | 13800000002 | 编辑 |", rows(shares(main)));
    }

    /** A lookup answered with a failing code and no user, or with a broken reply, closes the dialog and says so. */
    @Test
    public void aFailedLookupClosesTheDialogWithAMessage() throws Exception {
        signIn(server, "13800000001");
        server.breakPath("/v1/share/getShareUserInfo", "{\"code\":1502,\"errCode\":1502,\"errMsg\":\"该手机号未注册\"}");
        AddShareActivity add = launch(AddShareActivity.class);
        ((TextView) add.findViewById(R.id.set_add_share_number)).setText("13800000009");
        click(add, R.id.btn_add_share_yes);
        waitFor(() -> "该手机号未注册".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        server.breakPath("/v1/share/getShareUserInfo", "<html>502</html>");
        click(add, R.id.btn_add_share_yes);
        waitFor(() -> ShadowToast.shownToastCount() == 2);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** Removing a share from its row; removing it a second time gets the server's "no such share" message. */
    @Test
    public void removeShareFromItsRow() throws Exception {
        twoUsers(true);
        MainActivity main = settingsTab();
        UserNumberActivity list = shares(main);
        RecyclerView rows = list.findViewById(R.id.rv_share_device);
        rows.getChildAt(0).findViewById(R.id.btn_item_user_number_edit).performClick();
        AddShareActivity remove = (AddShareActivity) follow(list);
        TextView button = remove.findViewById(R.id.btn_add_share_yes);
        assertEquals("删除共享用户", button.getText().toString());
        assertFalse(remove.findViewById(R.id.set_add_share_number).isEnabled());

        button.performClick();
        waitFor(() -> "操作成功!".equals(ShadowToast.getTextOfLatestToast()));
        pause();
        button.performClick();
        waitFor(() -> "共享不存在".equals(ShadowToast.getTextOfLatestToast()));
        remove.finish();
        list.finish();
        assertEquals("", rows(shares(main)));
    }
}
