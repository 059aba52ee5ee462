/*
 * Lets the user write a pickup note, prefilled from the "msg" extra, and hands it back to the
 * caller. Six quick buttons append fixed phrases separated by commas. A NoteTextWatcher built with
 * this activity watches the field, and the static getters expose the field and its counter. The
 * header's right button returns the text with result code 3, but only if the field is not empty.
 */
package com.renlarel.ilife.activity.express.send;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.renlarel.ilife.R;
import com.renlarel.ilife.activity.base.BaseActivity;
import com.renlarel.ilife.view.ClearEditText;

import unnamed.NoteTextWatcher;

/**
 * 备注
 */
public class InputNoteActivity extends BaseActivity {

	private ClearEditText messageEdit;
	private TextView messageCountView;
	private Button button1;
	private Button button2;
	private Button button3;
	private Button button4;
	private Button parcelButton;
	private Button fileButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setHeadTitle("备注");
		setRightText("完成");
		// The right button starts disabled; nothing in this class enables it again.
		setRightEnabled(false);
		initViews();
		Intent intent = getIntent();
		String msg = intent.getStringExtra("msg");
		// The watcher was already added in initViews, so this setText triggers it for the
		// prefilled text.
		messageEdit.setText(msg);

	}

	protected void initViews() {

		setContentView(R.layout.activity_input_note);
		messageEdit = (ClearEditText) findViewById(R.id.et_message);
		messageCountView = (TextView) findViewById(R.id.tv_message_count);
		button1 = (Button) findViewById(R.id.btn_1);
		button2 = (Button) findViewById(R.id.btn_2);
		button3 = (Button) findViewById(R.id.btn_3);
		button4 = (Button) findViewById(R.id.btn_4);
		parcelButton = (Button) findViewById(R.id.btn_parcel);
		fileButton = (Button) findViewById(R.id.btn_file);
		button1.setOnClickListener(this);
		button2.setOnClickListener(this);
		button3.setOnClickListener(this);
		button4.setOnClickListener(this);
		parcelButton.setOnClickListener(this);
		fileButton.setOnClickListener(this);
		messageEdit.addTextChangedListener(new NoteTextWatcher(this));
	}



	@Override
	public void onClick(View view) {

		super.onClick(view);
		switch (view.getId()) {

			case R.id.btn_1:
				appendNote("半小时之内取件");
				break;
			case R.id.btn_2:
				appendNote("1小时之内取件");
				break;

			case R.id.btn_3:
				appendNote("2小时之内取件");
				break;
			case R.id.btn_4:
				appendNote("3小时之内取件");
				break;
			case R.id.btn_parcel:
				appendNote("包裹");
				break;
			case R.id.btn_file:
				appendNote("文件");
				break;

			case R.id.head_left:
				finish();
				break;

			case R.id.head_right:
				// An empty note leaves the screen open and returns nothing.
				if(messageEdit.getText().length() != 0) {
					Intent intent = new Intent();
					intent.putExtra("msg", messageEdit.getText().toString());
					// Result code 3, with the note under the same "msg" key that carried the
					// incoming text.
					setResult(3, intent);
					finish();
				}

				break;
			default:
				break;
		}
	}

	/**
	 * Example: an empty field plus 包裹 gives "包裹", and pressing 文件 next gives "包裹,文件". Each call
	 * replaces the whole text.
	 */
	private void appendNote(String note) {
		String str = messageEdit.getText().toString();
		if (str.length() == 0) {
			messageEdit.setText(note);
		} else {
			messageEdit.setText(str + "," + note);
		}
	}

	/**
	 * These static helpers give NoteTextWatcher access to the note field and its counter.
	 */
	public static ClearEditText getNoteEdit(InputNoteActivity act) {
		return act.messageEdit;
	}

	public static TextView getCountView(InputNoteActivity act) {
		return act.messageCountView;
	}
}
