/*
 * Offers four ways to share the video passed in the "Video" intent extra: a messaging app, email,
 * Twitter and a Facebook feed dialog. onClick dispatches each option to a handler that builds its
 * own text from the VideoDetail. Each handler uses the series name and episode number when
 * VideoType equals the episodes constant, and the English title otherwise, followed by the video
 * URL and a fixed promotional line. The shared text field is overwritten by whichever handler ran
 * last. Facebook sharing takes two steps: a session is opened with the email permission, and
 * publishStory runs only from its callback once the session is open.
 */
package com.valdavan.melody;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.FacebookException;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.widget.WebDialog;
import com.valdavan.melody.model.VideoDetail;
import com.valdavan.melody.twitter.TwitterShare;
import com.valdavan.melody.utils.AppConstants;
import com.valdavan.melody.utils.AppUtility;

import java.util.ArrayList;
import java.util.List;

public class ShareActivity extends BaseActivity implements View.OnClickListener {
	private TextView tvFacebookShare, tvTwitterShare, tvWhatsAppShare,
			tvEmailShare;
	private Typeface tfRegular;
	private VideoDetail mVideoDetail;
	private String text;
	/**
	 * The short promo line is used only for tweets; the long one goes to every other channel.
	 */
	private final String SHARE_MESSAGE_SHORT = "For more content download Melody Now app";
	private final String SHARE_MESSAGE_LONG = "For more movies, series and music videos, download Melody Now app from Apple App Store or Google Play Store";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initializeAnalyticsTracker("Share Screen");
		setContentView(R.layout.activity_share_options);
		prepareViews();
	}

	private void prepareViews() {
		// Every share handler dereferences mVideoDetail, so the launching intent must carry a
		// VideoDetail under "Video".
		mVideoDetail = (VideoDetail) getIntent().getSerializableExtra("Video");
		tvFacebookShare = (TextView) findViewById(R.id.activity_share_options_tv_fb_share);
		tvTwitterShare = (TextView) findViewById(R.id.activity_share_options_tv_twitter_share);
		tvWhatsAppShare = (TextView) findViewById(R.id.activity_share_options_tv_whatsapp_share);
		tvEmailShare = (TextView) findViewById(R.id.activity_share_options_tv_email_share);
		tfRegular = AppUtility
				.getTypeFace(this, "ProximaNova-Regular.otf");
		tvTwitterShare.setTypeface(tfRegular);
		tvFacebookShare.setTypeface(tfRegular);
		tvWhatsAppShare.setTypeface(tfRegular);
		tvEmailShare.setTypeface(tfRegular);
		tvTwitterShare.setOnClickListener(this);
		tvFacebookShare.setOnClickListener(this);
		tvWhatsAppShare.setOnClickListener(this);
		tvEmailShare.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_share_options_tv_fb_share:
			shareOnFacebook();
			break;
		case R.id.activity_share_options_tv_twitter_share:
			shareOnTwitter();
			break;
		case R.id.activity_share_options_tv_whatsapp_share:
			shareOnWhatsApp();
			break;
		case R.id.activity_share_options_tv_email_share:
			shareOnEmail();
			break;
		default:
			break;
		}
	}

	public void dismissDialog(View v) {
		finish();
	}

	// WhatsApp share intent
	private void shareOnWhatsApp() {
		PackageManager pm = getPackageManager();
		try {

			Intent waIntent = new Intent(Intent.ACTION_SEND);
			waIntent.setType("text/plain");
			// The episode text is the series name, "-", the episode label string and the number,
			// then the URL and the long message, separated by three newlines. For example, series
			// "Show" and episode 4 give "Show-" plus the label plus "4" as the first line.
			if (mVideoDetail.VideoType == AppConstants.VIDEOTYPE_EPISODES) {
				text = mVideoDetail.SeriesName + "-"
						+ getString(R.string.text_share_ep)
						+ mVideoDetail.EpisodeNumber + "\n\n\n"
						+ mVideoDetail.MovieUrl + "\n\n\n" + SHARE_MESSAGE_LONG;
			} else {
				text = mVideoDetail.EnglishTitle + " \n\n\n"
						+ mVideoDetail.MovieUrl + "\n\n\n" + SHARE_MESSAGE_LONG;
			}

			// Throws NameNotFoundException when WhatsApp is not installed
			pm.getPackageInfo("com.whatsapp",
					PackageManager.GET_META_DATA);
			// Pinning the intent to that package makes the chooser offer only that app.
			waIntent.setPackage("com.whatsapp");
			waIntent.putExtra(Intent.EXTRA_TEXT, text);
			startActivity(Intent.createChooser(waIntent, "Share with"));

		} catch (PackageManager.NameNotFoundException e) {
			Toast.makeText(this,
					getString(R.string.toast_alert_text_whatsapp_not_installed),
					Toast.LENGTH_SHORT).show();
		}
	}

	// Email share intent
	private void shareOnEmail() {
		Intent i = new Intent(Intent.ACTION_SEND);
		// The message/rfc822 type narrows the chooser to mail clients. The recipient array holds a
		// single blank entry.
		i.setType("message/rfc822");
		i.putExtra(Intent.EXTRA_EMAIL,
				new String[] { AppUtility.stringAsBlank() });
		if (mVideoDetail.VideoType == AppConstants.VIDEOTYPE_EPISODES) {
			// Unlike the messaging text, the episode body puts a colon after the number. The
			// subject repeats that first line without the colon.
			text = mVideoDetail.SeriesName + "-"
					+ getString(R.string.text_share_ep)
					+ mVideoDetail.EpisodeNumber + ":" + "\n\n\n"
					+ mVideoDetail.MovieUrl + "\n\n\n" + SHARE_MESSAGE_LONG;
			i.putExtra(Intent.EXTRA_SUBJECT, mVideoDetail.SeriesName + "-"
					+ getString(R.string.text_share_ep)
					+ mVideoDetail.EpisodeNumber);
			i.putExtra(Intent.EXTRA_TEXT, text);
		} else {
			text = mVideoDetail.EnglishTitle + "\n\n\n"
					+ mVideoDetail.MovieUrl + "\n\n\n" + SHARE_MESSAGE_LONG;
			i.putExtra(Intent.EXTRA_SUBJECT, mVideoDetail.EnglishTitle);
			i.putExtra(Intent.EXTRA_TEXT, text);
		}
		try {
			// A missing mail client raises ActivityNotFoundException, which is turned into a toast
			// below.
			startActivity(Intent.createChooser(i, "Send mail..."));
		} catch (ActivityNotFoundException ex) {
			Toast.makeText(this,
					getString(R.string.toast_alert_text_no_email_clients),
					Toast.LENGTH_SHORT).show();
		}
	}

	// Twitter share
	private void shareOnTwitter() {
		if (mVideoDetail.VideoType == AppConstants.VIDEOTYPE_EPISODES) {
			// Title and body go to TwitterShare separately. The title ends in a newline, and the
			// body is the URL plus the short promo line.
			text = mVideoDetail.MovieUrl
					+ "\n" + SHARE_MESSAGE_SHORT;
			TwitterShare ts = new TwitterShare(this, this,
					mVideoDetail.SeriesName + "-"
							+ getString(R.string.text_share_ep)
							+ mVideoDetail.EpisodeNumber + "\n", text);
			ts.loginToTwitter();
		} else {
			text = mVideoDetail.MovieUrl
					+ " \n" + SHARE_MESSAGE_SHORT;
			TwitterShare ts = new TwitterShare(this, this,
					mVideoDetail.EnglishTitle + "\n", text);
			ts.loginToTwitter();
		}
	}

	// FB Share
	private void shareOnFacebook() {
		List<String> permissions = new ArrayList<String>();
		permissions.add("email");

		// Passing true lets the SDK show its login UI when needed. Publishing waits for the
		// callback to report an opened session, so a failed or closed state does nothing.
		Session.openActiveSession(this, true, permissions,
				new Session.StatusCallback() {

					@Override
					public void call(Session session, SessionState state,
							Exception exception) {
						if (session.isOpened()) {
							publishStory(session);
						}
					}
				});
	}

	private void publishStory(Session session) {
		Bundle params = new Bundle();
		if (mVideoDetail.VideoType == AppConstants.VIDEOTYPE_EPISODES) {
			params.putString("caption", mVideoDetail.SeriesName + "-"
					+ getString(R.string.text_share_ep)
					+ mVideoDetail.EpisodeNumber);
			params.putString("name", mVideoDetail.SeriesName + "-"
					+ getString(R.string.text_share_ep)
					+ mVideoDetail.EpisodeNumber);
			params.putString("link", mVideoDetail.MovieUrl);
			params.putString("description", SHARE_MESSAGE_LONG);
		} else {
			params.putString("caption", mVideoDetail.EnglishTitle);
			params.putString("name", mVideoDetail.EnglishTitle);
			params.putString("link", mVideoDetail.MovieUrl);
			params.putString("description", SHARE_MESSAGE_LONG);
		}
		// The thumbnail is attached for both video types.
		params.putString("picture", mVideoDetail.ThumbNail);
		WebDialog.FeedDialogBuilder builder = new WebDialog.FeedDialogBuilder(
				this, session, params);
		builder.setOnCompleteListener(new WebDialog.OnCompleteListener() {
			@Override
			public void onComplete(Bundle values, FacebookException error) {
				// On error the toast shows the exception text and the screen stays open. Otherwise
				// a post_id means the post succeeded and its absence is treated as a cancel; both
				// of these cases close the screen.
				if (error != null) {
					Toast.makeText(ShareActivity.this, error.toString(),
							Toast.LENGTH_SHORT).show();
				} else {
					final String postId = values.getString("post_id");
					if (postId != null) {
						Toast.makeText(ShareActivity.this, R.string.post_success,
								Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(getApplicationContext(),
								getString(R.string.share_cancelled),
								Toast.LENGTH_SHORT).show();
					}
					finish();
				}
			}
		});
		WebDialog feedDialog = builder.build();
		feedDialog.show();
	}

	@Override
	public void onInterstitialDismiss() {
	}
}
