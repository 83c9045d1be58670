/*
 * Tests the SMS template screens against the stub server. One test goes from the SMS center into
 * the template list, adds a template, returns, and removes it through long-press delete mode. The
 * other test checks the add screen's content rule. row() finds a list row by its title text, and
 * the waits poll it.
 */
package com.cyrabex.android.ui.function.clientmanager;

import static net.cyrabex.android.LoggedIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import net.cyrabex.android.R;
import net.cyrabex.android.LoggedIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;

/** 短信中心 → 短信模板：新增模板后列表里有它，长按进入删除模式勾选删除后它消失 */
@RunWith(RobolectricTestRunner.class)
public class SmsTemplateActivityTest {
    private StubServer server;

    @Before
    public void login() throws Exception {
        // Each test logs in to a fresh stub server.
        server = LoggedIn.start();
    }

    @After
    public void stop() {
        server.stop();
    }

    /** 列表中标题为 title 的行，没有则 null */
    static View row(SmsTemplateActivity a, String title) {
        ListView list = a.templateList;
        // Child views are rebuilt from the adapter on every call, so each poll sees the current
        // data.
        shadowOf(list).populateItems();
        for (int i = 0; i < list.getChildCount(); i++) {
            View v = list.getChildAt(i);
            // The title must match exactly. If titles repeat, the first matching row is returned.
            if (title.equals(((TextView) v.findViewById(R.id.title)).getText().toString())) {
                return v;
            }
        }
        return null;
    }

    @Test
    public void addedTemplateIsListedThenDeleted() throws Exception {
        SmsManagerActivity_ manager = Robolectric.buildActivity(SmsManagerActivity_.class).setup().get();
        manager.findViewById(R.id.sms_template_entry).performClick();
        // The controller is kept so the list screen can be paused and resumed after the add screen
        // closes.
        ActivityController<SmsTemplateActivity_> c = Robolectric.buildActivity(SmsTemplateActivity_.class,
                shadowOf(manager).getNextStartedActivity()).setup();
        SmsTemplateActivity_ templates = c.get();
        waitFor(() -> templates.progressBar.getVisibility() == View.GONE);
        assertEquals(10, templates.templatePresenter.getTemplates().size());

        templates.emptyText.performClick();
        SmsTemplateAddActivity_ add = LoggedIn.next(templates);
        add.titleEdit.setText("周末");
        add.contentEdit.setText("本周末全场八折");
        add.findViewById(R.id.template_submit).performClick();
        waitFor(add::isFinishing);
        // Pausing and then resuming makes the list reload, which is how the new template appears.
        c.pause().resume();
        waitFor(() -> row(templates, "周末") != null);

        // A long press switches into delete mode, and the right-hand text then shows the delete
        // label.
        row(templates, "周末").findViewById(R.id.row_layout).performLongClick();
        assertEquals(templates.getString(R.string.template_title_tv_right_delete), templates.emptyText.getText().toString());
        // In delete mode, clicking a row toggles its checkbox.
        row(templates, "周末").findViewById(R.id.row_layout).performClick();
        assertTrue(((android.widget.CheckBox) row(templates, "周末").findViewById(R.id.check_box)).isChecked());
        templates.emptyText.performClick();
        // Waits for the row to go and for loading to end, so the count below is read after the
        // reload.
        waitFor(() -> row(templates, "周末") == null && templates.progressBar.getVisibility() == View.GONE);
        assertEquals(10, templates.templatePresenter.getTemplates().size());
        assertFalse(templates.isFinishing());
    }

    /** 内容必填且不能只有空格；标题可以不填 */
    @Test
    public void contentIsRequiredTitleIsNot() throws Exception {
        SmsTemplateAddActivity_ add = Robolectric.buildActivity(SmsTemplateAddActivity_.class).setup().get();
        // Content made only of spaces counts as empty. submitting must stay false, or a later
        // submit would not go through.
        add.contentEdit.setText("   ");
        add.findViewById(R.id.template_submit).performClick();
        assertEquals("短信内容不能为空格", LoggedIn.toast());
        assertFalse(add.submitting);
        // No title is set, so the add succeeds with content alone.
        add.contentEdit.setText("到店有礼");
        add.findViewById(R.id.template_submit).performClick();
        waitFor(add::isFinishing);
        assertEquals("添加模板成功", LoggedIn.toast());
        // The server's template list confirms the template was stored.
        assertTrue(LoggedIn.call("/membercard/v2/template/list", "").contains("到店有礼"));
    }
}
