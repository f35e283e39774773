/*
 * Shows the first upgrade page. It inflates the page layout and, once the activity is created,
 * fills a text view with a string resource that has a bitmap drawn over one of its characters.
 */
package com.lorvivik.fragments.upgrade;

import android.app.Activity;
import android.app.Fragment;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvivik.R;

public class Page1 extends Fragment {
	
	public Page1() {}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.frg_upgrade_page1, container, false);
        return rootView;       
    }
	
	@Override 
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);		
		initText();
	}
	
	private void initText() {
		final Activity activity = getActivity();
		final String start = activity.getResources().getString(R.string.du_6text);
		final Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.pic_location_found);
		final SpannableStringBuilder s = new SpannableStringBuilder();
		s.append(start);
		// The span covers only character index 46, so the string resource must be at least 47
		// characters long or setSpan throws. ALIGN_BOTTOM lines the image up with the bottom of
		// the text.
		s.setSpan(new ImageSpan(activity, bitmap, ImageSpan.ALIGN_BOTTOM), 46, 47, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		final TextView textView = (TextView)activity.findViewById(R.id.up1_txtAppFollows);
		textView.setText(s, TextView.BufferType.SPANNABLE);
	}
	
}
