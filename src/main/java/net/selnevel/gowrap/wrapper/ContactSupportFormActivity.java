/*
 * Support ticket form: it shows name, email and message fields plus an optional image attachment,
 * checks the input on send, and posts it as a multipart request away from the UI thread. The
 * category arrives as the "support_category" extra and sets the title, the subject and the
 * category field. Attachment bytes stay in attachmentBytes from picking in onActivityResult until
 * sending in makePostRequest, and clearing them resets the caption. A valid send stores the email
 * for prefilling next time and then runs MakePostCall, whose result chooses the success or failure
 * toast.
 */
package net.selnevel.gowrap.wrapper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Locale;

import net.selnevel.gowrap.GoWrapImpl;
import net.selnevel.gowrap.R;
import net.selnevel.gowrap.integrations.core.Wrapper;
import net.selnevel.gowrap.support.DisplayUtils;
import net.selnevel.gowrap.support.MultipartUtility;
import net.selnevel.gowrap.support.PreferenceUtils;
import net.selnevel.gowrap.support.StringUtils;

public class ContactSupportFormActivity extends Activity {
	/**
	 * Null when the extra is missing or names no Category constant, so every use below must allow
	 * null.
	 */
	private SupportHelper.Category supportCategory;
	/**
	 * JPEG bytes of the chosen image, or null when nothing is attached.
	 */
	private byte[] attachmentBytes = null;
	private TextView attachmentTextView;
	private ImageView clearAttachmentIcon;
	private EditText nameEditText;
	private EditText emailEditText;
	private EditText bodyEditText;
	private final static int MAX_ATTACHMENT_SIZE_IN_MB = 20;
	/**
	 * Request code linking the image chooser launched in attachFile to the result handled in
	 * onActivityResult.
	 */
	private static final int PICK_FROM_GALLERY = 101;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.net_selnevel_gowrap_support_ticket);
		String supportCategoryString = getIntent().getExtras().getString(
				"support_category");
		// valueOf needs the exact constant name, e.g. "GAME_PLAY", as ContactSupportView sends it;
		// any other string is caught and leaves the category null.
		if (supportCategoryString != null) {
			try {
				supportCategory = SupportHelper.Category
						.valueOf(supportCategoryString);
			} catch (IllegalArgumentException e) {
				// Ignore
			}
		}
		getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
		createView();
	}

	/**
	 * Must run after setContentView, because every view here comes from the inflated support
	 * ticket layout. The three text fields get the same box colours, text colour and 5dp/8dp
	 * padding, and the email field is prefilled from the saved "email_address" preference.
	 */
	private void createView() {
		RelativeLayout formLayout = (RelativeLayout) findViewById(R.id.net_selnevel_gowrap_support_ticket_layout);
		UIHelper.setDialogBackground(formLayout);
		formLayout.setTag("net_selnevel_gowrap_compose_email_dialog");

		TextView formTitle = (TextView) findViewById(R.id.net_selnevel_gowrap_support_ticket_form_title);
		formTitle.setText(SupportHelper.getCategoryName(this, supportCategory));
		formTitle.setTextColor(Color.WHITE);

		nameEditText = (EditText) findViewById(R.id.net_selnevel_gowrap_support_ticket_name_field);
		nameEditText.setTag("net_selnevel_gowrap_compose_email_name");
		UIHelper.setBackground(
				nameEditText,
				getResources()
						.getColor(
								R.color.net_selnevel_gowrap_support_edit_text_box_background_color),
				getResources()
						.getColor(
								R.color.net_selnevel_gowrap_support_edit_text_box_background_color),
				getResources()
						.getColor(
								R.color.net_selnevel_gowrap_support_edit_text_box_border_color));
		nameEditText
				.setTextColor(getResources()
						.getColor(
								R.color.net_selnevel_gowrap_support_edit_text_box_text_color));
		nameEditText.setPadding(DisplayUtils.pxFromDp(this, 5),
				DisplayUtils.pxFromDp(this, 8),
				DisplayUtils.pxFromDp(this, 5),
				DisplayUtils.pxFromDp(this, 8));

		emailEditText = (EditText) findViewById(R.id.net_selnevel_gowrap_support_ticket_email_field);
		emailEditText.setTag("net_selnevel_gowrap_compose_email_email_address");
		String prefEmail = PreferenceUtils.getPreference(this,
				"email_address");
		if (prefEmail != null) {
			emailEditText.setText(prefEmail);
		}
		UIHelper.setBackground(
				emailEditText,
				getResources()
						.getColor(
								R.color.net_selnevel_gowrap_support_edit_text_box_background_color),
				getResources()
						.getColor(
								R.color.net_selnevel_gowrap_support_edit_text_box_background_color),
				getResources()
						.getColor(
								R.color.net_selnevel_gowrap_support_edit_text_box_border_color));
		emailEditText
				.setTextColor(getResources()
						.getColor(
								R.color.net_selnevel_gowrap_support_edit_text_box_text_color));
		emailEditText.setPadding(DisplayUtils.pxFromDp(this, 5),
				DisplayUtils.pxFromDp(this, 8),
				DisplayUtils.pxFromDp(this, 5),
				DisplayUtils.pxFromDp(this, 8));

		bodyEditText = (EditText) findViewById(R.id.net_selnevel_gowrap_support_ticket_body_field);
		bodyEditText.setTag("net_selnevel_gowrap_compose_email_body");
		UIHelper.setBackground(
				bodyEditText,
				getResources()
						.getColor(
								R.color.net_selnevel_gowrap_support_edit_text_box_background_color),
				getResources()
						.getColor(
								R.color.net_selnevel_gowrap_support_edit_text_box_background_color),
				getResources()
						.getColor(
								R.color.net_selnevel_gowrap_support_edit_text_box_border_color));
		bodyEditText
				.setTextColor(getResources()
						.getColor(
								R.color.net_selnevel_gowrap_support_edit_text_box_text_color));
		bodyEditText.setPadding(DisplayUtils.pxFromDp(this, 5),
				DisplayUtils.pxFromDp(this, 8),
				DisplayUtils.pxFromDp(this, 5),
				DisplayUtils.pxFromDp(this, 8));

		LinearLayout attachmentParentLayout = (LinearLayout) findViewById(R.id.net_selnevel_gowrap_support_ticket_attachment_layout);
		attachmentParentLayout.setOnClickListener(attachFile());
		attachmentParentLayout.setTag("net_selnevel_gowrap_compose_email_attachment");
		attachmentTextView = (TextView) findViewById(R.id.net_selnevel_gowrap_support_ticket_attachment);
		LinearLayout sendMessagelayout = (LinearLayout) findViewById(R.id.net_selnevel_gowrap_support_ticket_send_button_layout);
		// The send button is added in code to its placeholder layout, and its listener runs the
		// checks and the send.
		sendMessagelayout
				.addView(UIHelper
						.createButton(
								this,
								"net_selnevel_gowrap_send_button",
								R.string.net_selnevel_gowrap_support_ticket_send_button_caption,
								R.drawable.net_selnevel_gowrap_chat_button_icon,
								sendMessage(), false, false));
		clearAttachmentIcon = (ImageView) findViewById(R.id.net_selnevel_gowrap_support_ticket_attachment_clear_icon);
		clearAttachmentIcon.setOnClickListener(clearAttachedImge());
	}

	/**
	 * Drops the attachment and restores the empty caption; the clear icon stays hidden until a new
	 * image is attached.
	 */
	private View.OnClickListener clearAttachedImge() {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				attachmentBytes = null;
				clearAttachmentIcon.setVisibility(View.GONE);
				attachmentTextView
						.setText(R.string.net_selnevel_gowrap_support_ticket_attachment_no_file_attached_caption);
			}
		};
	}

	/**
	 * Runs on MakePostCall's background thread and returns the server response, or null when any
	 * step throws, which MakePostCall reports as a failed send. It closes the form first and then
	 * reads the fields, trimming each to null so blank input is left out of the request.
	 */
	private String makePostRequest() {
		finish();
		String responseString = null;
		try {
			MultipartUtility multipart = new MultipartUtility(
					"https://tickets.example/support/v1/tickets", "UTF-8");
			String nameString = StringUtils.trimToNull(nameEditText.getText()
					.toString());
			String emailString = StringUtils.trimToNull(emailEditText.getText()
					.toString());
			String bodyString = StringUtils.trimToNull(bodyEditText.getText()
					.toString());
			// appId and guid are sent only when known, while platform, locale and extraData are
			// always sent.
			if (Wrapper.INSTANCE.getAppId() != null) {
				multipart.addFormField("appId",
						Wrapper.INSTANCE.getAppId());
			}
			if (nameString != null) {
				multipart.addFormField("name", nameString);
			}
			if (emailString != null) {
				multipart.addFormField("email", emailString);
			}
			// Without a category the subject falls back to a fixed text and no category field is
			// sent.
			if (supportCategory != null) {
				multipart
						.addFormField(
								"subject",
								SupportHelper.getCategoryName(this,
										supportCategory));
			} else {
				multipart.addFormField("subject",
						"Support request");
			}
			if (bodyString != null) {
				multipart.addFormField("body", bodyString);
			}
			if (GoWrapImpl.INSTANCE.getGuid() != null) {
				multipart.addFormField("guid",
						GoWrapImpl.INSTANCE.getGuid());
			}
			multipart.addFormField("platform",
					"android");
			multipart.addFormField("locale",
					Wrapper.INSTANCE.getCurrentLocale(this));
			// Locale.ROOT keeps the lower-casing independent of the device language; for example,
			// GAME_PLAY becomes "game_play".
			if (supportCategory != null) {
				multipart.addFormField("category",
						supportCategory.name().toLowerCase(Locale.ROOT));
			}
			multipart.addFormField("extraData",
					SupportHelper.getExtraData(this, supportCategory));
			if (attachmentBytes != null) {
				multipart.addFilePart("attachment", attachmentBytes);
			}
			// The returned text becomes the result; an exception anywhere above skips this line
			// and leaves null.
			responseString = multipart.finish();
		} catch (Exception e) {
			Log.e("goWrap", "Exception", e);
		}
		return responseString;
	}

	/**
	 * Handles only an accepted pick from the chooser started in attachFile; other request codes
	 * and cancelled picks are ignored. The picked image is decoded and re-encoded as JPEG at
	 * quality 100, so the size checked and sent is that of the JPEG, not of the original file.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == PICK_FROM_GALLERY && resultCode == Activity.RESULT_OK) {
			Uri selectedImage = data.getData();
			try (InputStream imageStream = getContentResolver()
					.openInputStream(selectedImage)) {
				// An image that cannot be decoded makes the compress call fail into the catch
				// below, leaving any earlier attachment in place.
				Bitmap bitmap = BitmapFactory.decodeStream(imageStream);
				ByteArrayOutputStream stream = new ByteArrayOutputStream();
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
				byte[] pickedBytes = stream.toByteArray();
				// Sizes go bytes to KB to MB. For example, 25,165,824 bytes / 1024 = 24,576 KB,
				// and / 1024 = 24 MB, which is above 20, so the too-large toast is shown and the
				// image is not attached.
				float imageSizeInKb = pickedBytes.length / 1024;
				// The KB step above divides integers before converting, so the remainder is
				// dropped: 1,500 bytes count as 1 KB. The check is strictly greater than, so
				// exactly 20,971,520 bytes gives 20.0 MB and is still accepted.
				float imageSizeInMb = imageSizeInKb / 1024;
				if (imageSizeInMb > MAX_ATTACHMENT_SIZE_IN_MB) {
					Toast.makeText(
							this,
							getResources()
									.getString(
											R.string.net_selnevel_gowrap_support_ticket_attachment_too_large_message,
											String.format("%dMB",
													MAX_ATTACHMENT_SIZE_IN_MB)),
							Toast.LENGTH_LONG).show();
				} else if (pickedBytes != null) {
					// A successful pick replaces any earlier attachment and shows the clear icon.
					attachmentBytes = pickedBytes;
					attachmentTextView
							.setText(R.string.net_selnevel_gowrap_support_ticket_attachment_file_attached_caption);
					clearAttachmentIcon.setVisibility(View.VISIBLE);
				}
			} catch (Exception e) {
				Log.e("goWrap", "Exception", e);
			}
		}
	}

	/**
	 * Opens the system chooser for any image type; the result comes back to onActivityResult under
	 * PICK_FROM_GALLERY.
	 */
	private View.OnClickListener attachFile() {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setType("image/*");
				intent.setAction(Intent.ACTION_GET_CONTENT);
				intent.putExtra("return-data", true);
				startActivityForResult(Intent.createChooser(intent,
						"Complete action using"), PICK_FROM_GALLERY);
			}
		};
	}

	/**
	 * Every check runs before the decision, so a missing email and a missing message are both
	 * marked at once. The email must be non-blank and match Patterns.EMAIL_ADDRESS, and the
	 * message must be non-blank; the name is not checked.
	 */
	private View.OnClickListener sendMessage() {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				boolean hasError = false;
				String emailString = StringUtils.trimToNull(emailEditText
						.getText().toString());
				String bodyString = StringUtils.trimToNull(bodyEditText
						.getText().toString());

				if (emailString == null) {
					emailEditText.setError("Required!");
					hasError = true;
				} else {
					final boolean isValid = Patterns.EMAIL_ADDRESS.matcher(
							emailString).matches();
					if (!isValid) {
						emailEditText
								.setError("Please insert the correct email address");
						hasError = true;
					}
				}
				if (bodyString == null) {
					bodyEditText.setError("Required!");
					hasError = true;
				}
				if (!hasError) {
					// The email is saved only after the checks pass, so the next form opens
					// prefilled with an address that matched the pattern.
					PreferenceUtils.setPreference(
							ContactSupportFormActivity.this,
							"email_address",
							emailString);

					// A new task is made per click, because an AsyncTask instance can run only
					// once.
					new MakePostCall().execute();
				}
			}
		};
	}

	/**
	 * Wraps makePostRequest so the network call runs away from the UI thread. The response is kept
	 * in a field instead of being returned, and onPostExecute on the UI thread chooses the toast
	 * by whether it is null.
	 */
	public class MakePostCall extends AsyncTask<String, String, String> {
		private String response;

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected String doInBackground(String... params) {
			response = makePostRequest();
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			if (response != null) {
				Toast.makeText(ContactSupportFormActivity.this,
						R.string.net_selnevel_gowrap_support_ticket_sent_message,
						Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(
						ContactSupportFormActivity.this,
						R.string.net_selnevel_gowrap_support_ticket_sending_failed_message,
						Toast.LENGTH_LONG).show();
			}
		}
	}
}
