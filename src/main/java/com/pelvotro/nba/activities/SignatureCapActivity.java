/*
 * Captures a handwritten signature and returns where it was saved. onCreate makes sure the hidden
 * .NBAImages folder exists on external storage, adds a Signature pad that fills the signature
 * layout and resets the static Signature.hasSigned flag. Save shows a toast until that flag is
 * true. After that it returns the file path as the MESSAGE extra with RESULT_OK. The close icon
 * finishes without setting a result.
 */
package com.pelvotro.nba.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.pelvotro.nba.R;
import com.pelvotro.nba.utils.Signature;

import java.io.File;

public class SignatureCapActivity extends AppCompatActivity {

	public Button saveButton, clearButton;
	public Signature signaturePad;
	public String signaturePath;
	public LinearLayout signatureLayout;
	public View signatureView;
	public ImageView closeIcon;
	public Bundle extras;

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sig);

		final File nbaImage = new File(
				Environment.getExternalStorageDirectory(), ".NBAImages");
		if (!nbaImage.exists()) {
			nbaImage.mkdirs();
		}

		final File pathSign = new File(
				Environment.getExternalStorageDirectory(),
				".NBAImages/NBA_signature.png");

		// The same fixed path is used on every launch and is the only thing handed back to the
		// caller.
		signaturePath = pathSign.getPath();
		signatureLayout = (LinearLayout) findViewById(R.id.signature);
		clearButton = (Button) findViewById(R.id.clear_button);
		saveButton = (Button) findViewById(R.id.save_button);
		closeIcon = (ImageView) findViewById(R.id.cls);

		closeIcon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				finish();
			}
		});

		extras = getIntent().getExtras();
		signaturePad = new Signature(this, null, signatureLayout, saveButton,
				clearButton);
		signatureLayout.addView(signaturePad, LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);

		signatureView = signatureLayout;
		signaturePad.clear();

		// hasSigned is static and shared across pads, so it is reset here and on clear. Without
		// the reset, a flag left over from an earlier launch would let an empty pad pass the save
		// check.
		Signature.hasSigned = false;

		saveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				try {
					if (!Signature.hasSigned) {
						Toast.makeText(SignatureCapActivity.this,
								"Signature is required ", Toast.LENGTH_LONG)
								.show();
					} else {
						// The drawing cache of the layout is turned on because that layout is the
						// view given to saveToFile.
						signatureView.setDrawingCacheEnabled(true);

						final Bitmap drawingCache = signaturePad.saveToFile(
								signatureView, signaturePath);
						// The returned Bitmap is not used further, so its pixels are freed at
						// once.
						drawingCache.recycle();

						final Intent intent = new Intent();
						intent.putExtra("MESSAGE", signaturePath);
						setResult(RESULT_OK, intent);
						finish();
					}
				} catch (final Exception e) {
					e.printStackTrace();
				}
			}
		});

		clearButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				signaturePad.clear();
				Signature.hasSigned = false;
			}
		});
	}
}
