/*
 * Robolectric tests click the settings screen's rows and check the screen each row leads to: FAQ
 * questions in Arabic that expand to answers, the privacy and terms texts, the feedback form
 * signed out and signed in, and the share options of one title. Each test builds its own
 * SettingsActivity through settings(), clicks a row, and gets the next activity either through
 * next from Jobs or by building it from the intent read off Robolectric's shadow. Server-fed
 * content is checked only after an until wait. Toasts and started intents come from Robolectric
 * shadows, not from a device.
 */
package com.valdavan.melody;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.valdavan.melody.model.VideoDetail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static com.valdavan.melody.EntryJobsTest.find;
import static com.valdavan.melody.EntryJobsTest.lay;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 16: settings, FAQ, privacy policy and terms, feedback and share. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest extends Jobs {

    /**
     * setup() drives the activity through create, start, resume and visible, so each test begins
     * from a freshly shown settings screen with no state shared between tests.
     */
    private static SettingsActivity settings() {
        return Robolectric.buildActivity(SettingsActivity.class).setup().get();
    }

    /** J32: the FAQ row shows the server's questions in the current language; a question expands to its answers. */
    @Test
    @Config(qualifiers = "ar")
    public void faqShowsQuestionsThatExpandToAnswers() {
        SettingsActivity settings = settings();
        settings.findViewById(R.id.activity_settings_tv_faq).performClick();
        FAQActivity faq = next(settings, FAQActivity.class);
        final ExpandableListView list = (ExpandableListView) faq.findViewById(R.id.activity_faq_elv_faqlist);
        // The adapter may still be absent just after the FAQ screen opens, so the test waits for
        // one before laying out or searching the list.
        until(() -> list.getExpandableListAdapter() != null);
        // The list is laid out again before each find, here and after the click, so the lookup
        // sees the rows of the current expansion state.
        lay(list);
        assertNotNull(find(list, "لماذا لا أستطيع تشغيل فيديو؟"));
        // The answer must not be found yet, which checks that groups start collapsed.
        assertNull(find(list, "التشغيل يحتاج إلى حساب: سجّل الدخول أو أنشئ حساباً أولاً."));

        // With every group collapsed, flat position 1 is a group row, and ExpandableListView
        // expands a group when its row is clicked, so its answer becomes a row after the next
        // layout.
        list.performItemClick(list.getChildAt(1), 1, 0);
        lay(list);
        assertNotNull(find(list, "التشغيل يحتاج إلى حساب: سجّل الدخول أو أنشئ حساباً أولاً."));
    }

    /** J33: the privacy and terms rows show the server's privacy policy and terms in the current language. */
    @Test
    public void privacyAndTermsShowTheServersTexts() {
        SettingsActivity settings = settings();
        settings.findViewById(R.id.activity_settings_tv_privacy).performClick();
        PrivacyPolicyActivity privacy = next(settings, PrivacyPolicyActivity.class);
        final TextView text = (TextView) privacy.findViewById(R.id.activity_privacy_policy_tv_text);
        // The text view is empty right after setup, so waiting for a non-zero length keeps the
        // prefix check off the blank initial state.
        until(() -> text.getText().length() > 0);
        assertTrue(text.getText().toString().startsWith("We keep your e-mail address"));

        settings.findViewById(R.id.activity_settings_tv_terms).performClick();
        // Terms open in the same PrivacyPolicyActivity with the same text view id, so only the
        // exact text below shows that the terms, not the policy, were loaded.
        PrivacyPolicyActivity terms = next(settings, PrivacyPolicyActivity.class);
        final TextView termsText = (TextView) terms.findViewById(R.id.activity_privacy_policy_tv_text);
        until(() -> termsText.getText().length() > 0);
        assertEquals("The videos are for personal viewing only. Do not copy or redistribute them.", termsText.getText().toString());
    }

    /** J34: signed out, the feedback row leads through login (ScreenCode 200) to the feedback screen; a message is sent. */
    @Test
    public void feedbackSignedOutLogsInFirstThenSends() {
        SettingsActivity settings = settings();
        settings.findViewById(R.id.activity_settings_tv_change_send_feedback).performClick();
        // Signed out, the row starts login rather than the form; ScreenCode 200 is the marker the
        // test expects to carry the user on to feedback.
        Intent toLogin = shadowOf(settings).getNextStartedActivity();
        assertEquals(200, toLogin.getIntExtra("ScreenCode", 0));
        // Login is built from the captured intent so that ScreenCode reaches LoginActivity.
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
        ((EditText) login.findViewById(R.id.activity_login_et_username)).setText("sara@mediahub.example");
        ((EditText) login.findViewById(R.id.activity_login_et_password)).setText("kalimat1");
        login.findViewById(R.id.activity_login_tv_login).performClick();
        // Once login is finishing, the activity it started is expected to be the feedback form.
        until(login::isFinishing);

        final SendFeedbackActivity feedback = next(login, SendFeedbackActivity.class);
        ((EditText) feedback.findViewById(R.id.activity_send_feedback_et_subject)).setText("Subtitles");
        ((EditText) feedback.findViewById(R.id.activity_send_feedback_et_message)).setText("Please add English subtitles.");
        feedback.findViewById(R.id.activity_send_feedback_bt_send).performClick();
        // A successful send finishes the form, and the thank-you text must be the latest toast.
        until(feedback::isFinishing);
        assertEquals("Thank you for your feedback", ShadowToast.getTextOfLatestToast());
    }

    /** J34: signed in, the feedback row opens the form; an empty subject, then a blank message, is refused. */
    @Test
    public void feedbackRefusesAnEmptySubjectOrMessage() {
        // With a user signed in first, the same row opens the form directly, with no login step.
        signInNewUser();
        SettingsActivity settings = settings();
        settings.findViewById(R.id.activity_settings_tv_change_send_feedback).performClick();
        SendFeedbackActivity feedback = next(settings, SendFeedbackActivity.class);
        EditText subject = (EditText) feedback.findViewById(R.id.activity_send_feedback_et_subject);
        EditText message = (EditText) feedback.findViewById(R.id.activity_send_feedback_et_message);

        message.setText("No subject");
        feedback.findViewById(R.id.activity_send_feedback_bt_send).performClick();
        // Subject is empty while the message is filled, so the error must land on the subject
        // field.
        assertEquals("Please enter a subject", subject.getError().toString());
        subject.setText("No message");
        // A message of only spaces is expected to be refused like an empty one.
        message.setText("  ");
        feedback.findViewById(R.id.activity_send_feedback_bt_send).performClick();
        assertEquals("Please enter your message", message.getError().toString());
        // Neither refused send may close the form.
        assertFalse(feedback.isFinishing());
    }

    /** J35: a title's share button opens the share screen; WhatsApp, email, Twitter and Facebook each do their part. */
    @Test
    public void shareSendsWhatsAppAndEmailAndEndsTwitterAndFacebook() {
        // The detail screen is built straight from an intent carrying VideoId 101, the title the
        // assertions below expect to be Desert Road.
        VideoDetailActivity detail = Robolectric.buildActivity(VideoDetailActivity.class,
                new Intent().putExtra("VideoId", 101)).setup().get();
        final View shareButton = detail.findViewById(R.id.activity_video_detail_bt_share);
        // Clicking a view with no listener does nothing, so the test waits for the share button to
        // get one first.
        until(shareButton::hasOnClickListeners);
        shareButton.performClick();
        Intent toShare = shadowOf(detail).getNextStartedActivity();
        // The share intent carries the whole VideoDetail as a Serializable extra named Video.
        assertEquals("Desert Road", ((VideoDetail) toShare.getSerializableExtra("Video")).EnglishTitle);
        final ShareActivity share = Robolectric.buildActivity(ShareActivity.class, toShare).setup().get();

        share.findViewById(R.id.activity_share_options_tv_whatsapp_share).performClick();
        // With no com.whatsapp package known yet, the row must answer with a toast instead of
        // sharing.
        assertEquals("WhatsApp is not installed", ShadowToast.getTextOfLatestToast());
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.whatsapp";
        // Registering the package with Robolectric's package manager makes the second click take
        // the sharing path.
        shadowOf(share.getPackageManager()).installPackage(installed);
        share.findViewById(R.id.activity_share_options_tv_whatsapp_share).performClick();
        // The WhatsApp intent is the one wrapped in EXTRA_INTENT of the started intent, not the
        // started intent itself.
        Intent whatsApp = shadowOf(share).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.whatsapp", whatsApp.getPackage());
        assertTrue(whatsApp.getStringExtra(Intent.EXTRA_TEXT).startsWith("Desert Road"));

        share.findViewById(R.id.activity_share_options_tv_email_share).performClick();
        Intent chooser = shadowOf(share).getNextStartedActivity();
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // message/rfc822 is the MIME type of an e-mail message, so only mail apps match.
        assertEquals("message/rfc822", mail.getType());
        assertEquals("Desert Road", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("http://api.mediahub.example/media/desert-road.mp4"));

        share.findViewById(R.id.activity_share_options_tv_fb_share).performClick();
        // After pending work has run, the Facebook row must leave the share screen open.
        idle();
        assertFalse(share.isFinishing());

        share.findViewById(R.id.activity_share_options_tv_twitter_share).performClick();
        // Twitter share ends by finishing the screen; only that some toast text exists is checked,
        // not its wording.
        until(share::isFinishing);
                assertTrue(ShadowToast.getTextOfLatestToast().length() > 0);
    }
}
