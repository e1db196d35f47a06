/*
 * Adapts a list of ExitAllAppsClass entries into animated rows. Each row shows a name, a
 * description and an icon loaded through Universal Image Loader. Tapping a row opens a
 * confirmation dialog, and confirming opens the app's Play Store page, first through a market: URI
 * and otherwise through the web store. Rows reuse their child views through a ViewHolder kept as
 * the row's tag.
 */
package informative.world.blood.group.lockscreen.main;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import informative.world.blood.group.lockscreen.R;

import java.util.ArrayList;

public class ExitAllAppsAdapter extends BaseAdapter {
	private Context context;
	public LayoutInflater mInflater;
	ExitAllAppsClass all_apps_data;
	ArrayList<ExitAllAppsClass> array_all_apps = new ArrayList<ExitAllAppsClass>();
	Button btn_yes, btn_no;
	TextView txt_header, txt_message;
	String header, message;

	/**
	 * Holds the value last passed to setSelectedItem, starting at -1.
	 */
	int selectedItem = -1;
	Typeface font_type;
	protected ImageLoader image_loader = ImageLoader.getInstance();
	DisplayImageOptions image_loader_options;
	Animation animation = null;

	public ExitAllAppsAdapter(Context ctx, int viewResourceId,
			ArrayList<ExitAllAppsClass> arrayThumb) {
		// Any failure here is printed and swallowed, so fields set after the failing step stay
		// unset.
		try {
			context = ctx;
			image_loader.init(ImageLoaderConfiguration.createDefault(ctx));
			// A single placeholder drawable covers loading, an empty URI and a failed load.
			// RGB_565 uses 2 bytes per pixel and has no alpha.
			image_loader_options = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.exit_sample_loading)
					.showImageForEmptyUri(R.drawable.exit_sample_loading)
					.showImageOnFail(R.drawable.exit_sample_loading)
					.cacheInMemory(true).cacheOnDisc(true)
					.considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
			// The adapter keeps the caller's list itself, so getCount and getItem read that same
			// list.
			array_all_apps = arrayThumb;
			font_type = Typeface.createFromAsset(ctx.getAssets(),
					"fonts/ROBOTO-MEDIUM.TTF");
			mInflater = ((LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public int getCount() {
		return array_all_apps.size();
	}

	@Override
	public ExitAllAppsClass getItem(int index) {
		return array_all_apps.get(index);
	}

	@Override
	public long getItemId(int position) {
		// Every item reports id 0.
		return 0;
	}

	public void setSelectedItem(int selectedItem) {
		this.selectedItem = selectedItem;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		try {
			// A new row is inflated and its child views are looked up once. A recycled row gets
			// them back from its tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater
						.inflate(R.layout.exit_list_row_layout, null);
				holder.rel_main_layout = (RelativeLayout) convertView
						.findViewById(R.id.app_exitrow_main_layout);
				holder.rel_image_layout = (RelativeLayout) convertView
						.findViewById(R.id.app_exitrow_image_layout);
				holder.rel_text_layout = (RelativeLayout) convertView
						.findViewById(R.id.app_exitrow_text_layout);
				holder.img_app_icon = (ImageView) convertView
						.findViewById(R.id.app_exitrow_img_app_icon);
				holder.txt_app_name = (TextView) convertView
						.findViewById(R.id.app_exitrow_txt_app_name);
				holder.txt_app_description = (TextView) convertView
						.findViewById(R.id.app_exitrow_txt_app_desc);
				holder.img_app_rating = (ImageView) convertView
						.findViewById(R.id.app_exitrow_apprating);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// This shared field is overwritten for every row built.
			all_apps_data = getItem(position);
			animation = AnimationUtils.loadAnimation(context,
					R.anim.push_up_in
			);

			// Fields default to empty strings, so trim() gives "" and the empty-URI placeholder is
			// used. A null field throws, and the exception is caught below.
			final String app_icon_url = all_apps_data.app_icon_url.trim();
			final String app_name = all_apps_data.app_name.trim();
			final String app_description = all_apps_data.app_description.trim();

			holder.txt_app_name.setTypeface(font_type);
			holder.txt_app_description.setTypeface(font_type);
			holder.txt_app_name.setText(app_name);
			holder.txt_app_description.setText(app_description);
			image_loader.displayImage(app_icon_url, holder.img_app_icon, image_loader_options);

			// The item is read again by position at click time, because all_apps_data has moved on
			// to later rows by then.
			holder.rel_main_layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String app_name = getItem(position).app_name.trim();
					String app_pakage_name = getItem(position).app_pakage_name
							.trim();
					GotoAppStoreDialog(app_name, app_pakage_name);
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}
		// The push-up animation is started on every row as it is bound, including recycled rows.
		convertView.startAnimation(animation);
		animation = null;
		return convertView;
	}

	public void GotoAppStoreDialog(final String appName,
			final String pakageName) {
		// A new dialog is built on each call; its own buttons dismiss it, even when a newer one
		// has been opened since.
		final Dialog ad_conform_dialog = new Dialog(context,
				R.style.TransparentBackground);
		ad_conform_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		ad_conform_dialog.setContentView(R.layout.dialog_conform_playstore);

		// These shared fields point at the newest dialog's views.
		btn_yes = (Button) ad_conform_dialog
				.findViewById(R.id.dialog_clear_btn_yes);
		btn_no = (Button) ad_conform_dialog
				.findViewById(R.id.dialog_clear_btn_no);

		txt_header = (TextView) ad_conform_dialog
				.findViewById(R.id.dialog_clear_txt_header);
		txt_message = (TextView) ad_conform_dialog
				.findViewById(R.id.dialog_clear_txt_message);

		btn_yes.setTypeface(font_type);
		btn_no.setTypeface(font_type);
		txt_header.setTypeface(font_type);
		txt_message.setTypeface(font_type);

		header = appName;
		// For an app named "Maps" this gives "Are you sure you want to open Maps in Play Store?".
		message = "Are you sure you want to open " + appName + " in Play Store?";
		txt_header.setText(header);
		txt_message.setText(message);

		btn_yes.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {

					context.startActivity(new Intent(Intent.ACTION_VIEW, Uri
							.parse("market://details?id=" + pakageName)));
					ad_conform_dialog.dismiss();
				} catch (ActivityNotFoundException anfe) {
					// no market app installed, fall back to the web store
					context.startActivity(new Intent(
							Intent.ACTION_VIEW,
							Uri.parse("http://play.google.com/store/apps/details?id="
									+ pakageName)));
					ad_conform_dialog.dismiss();
				}
			}
		});

		btn_no.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ad_conform_dialog.dismiss();
			}
		});

		ad_conform_dialog.show();

	}

	/**
	 * Caches one row's child views so recycled rows skip findViewById.
	 */
	public class ViewHolder {
		RelativeLayout rel_main_layout, rel_image_layout, rel_text_layout;
		ImageView img_app_icon;
		TextView txt_app_name;
		TextView txt_app_description;
		ImageView img_app_rating;

	}
}
