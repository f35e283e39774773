/*
 * Presents a form where a user reports wrong information about a garage, attaches up to four
 * photos and an email address, and hands everything to a background submit task. Each photo slot 1
 * to 4 is held as a Uri in Photos. A slot is filled either by launching the camera with an output
 * file chosen beforehand, or by picking existing content. The matching request code brings the
 * result back to onActivityResult, which decodes a reduced bitmap and toggles the slot's widgets
 * through Views. Slot Uris are written to the saved-instance bundle and reloaded in onCreate, so a
 * camera round trip survives the activity being recreated, and removing a photo goes through a
 * confirmation DialogFragment that clears the slot on its hosting activity.
 */
package com.lorvivik.activities;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvivik.R;
import com.lorvivik.util.Alert;
import com.renleto.core.api.IHttpApi;
import com.renleto.core.data.IGarage;
import com.renleto.core.data.ServiceArea;
import com.renleto.core.data.extra.InaccurateData;
import com.renleto.core.data.extra.ParkingSites;
import com.renleto.core.prefs.User;
import com.renleto.core.tasks.SubmitInaccurateDataAsyncTask;
import com.renleto.core.util.Check;
import com.renleto.core.util.Strings;
import com.google.inject.Inject;
import com.google.inject.name.Named;

import java.io.File;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class InaccurateInfo extends BpActivity
{
    /**
     * Intent extra keys read in onCreate; the three values are serializable and are passed
     * unchanged to the submit task together with the form data.
     */
    public static final String      EXTRA_PARKING_SITES  = "parkingSites";
    public static final String      EXTRA_SERVICE_AREA   = "serviceArea";
    public static final String      EXTRA_CURRENT_GARAGE = "currentGarage";
    public static final int         HTTP_IN_PROGRESS_DLG = 73;

    /**
     * Request codes for camera captures of slots 1 to 4; the attach codes below use 11 to 14 so
     * onActivityResult can tell the two sources apart, e.g. picking a file for slot 3 sends 13 and
     * comes back to the REQ_ATTACH_PHOTO3 branch.
     */
    private static final int        REQ_TAKE_PHOTO1      = 1;
    private static final int        REQ_TAKE_PHOTO2      = 2;
    private static final int        REQ_TAKE_PHOTO3      = 3;
    private static final int        REQ_TAKE_PHOTO4      = 4;
    private static final int        REQ_ATTACH_PHOTO1    = 11;
    private static final int        REQ_ATTACH_PHOTO2    = 12;
    private static final int        REQ_ATTACH_PHOTO3    = 13;
    private static final int        REQ_ATTACH_PHOTO4    = 14;
    private static final String     TAG;
    private static final String     TAG_ALERT_DLG;
    private static final String     TAG_CONFIRM_DELETE_DLG;

    /**
     * Fragment tags derive from the simple class name, so the alert and delete-confirmation
     * dialogs can be found again by findFragmentByTag under a stable key.
     */
    static
    {
        TAG = InaccurateInfo.class.getSimpleName();
        TAG_ALERT_DLG = TAG + ".alertDlg";
        TAG_CONFIRM_DELETE_DLG = TAG + ".confirmDeleteDlg";
    }

    @Inject
    private Check                   check;
    @Inject
    private SharedPreferences       settings;
    @Inject
    private IHttpApi                api;
    /**
     * Dialog fragment bound under the name "Alert", handed to Alert.show together with
     * TAG_ALERT_DLG for validation errors.
     */
    @Inject
    @Named("Alert")
    private DialogFragment          alertDlg;
    /**
     * Created in onCreate after the layout is set, then shared by every method that changes photo
     * widgets.
     */
    private Views                   views;
    /**
     * Set once in onCreate from the intent and later passed to the submit task as is.
     */
    private ParkingSites            parking;
    private ServiceArea             destination;
    private IGarage                 garage;
    /**
     * Slot state shared by the camera, picker, restore and delete paths.
     */
    private Photos                  photos;
    /**
     * Shared decode options reused for every preview bitmap.
     */
    private BitmapFactory.Options   readOptions;

    /**
     * The order of steps matters: layout first, then Views, then decode options, then photo
     * restore, because restoring decodes into the Views widgets using readOptions.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.act_inaccurate_info);

        // get intent values and initialize view state
        parking = (ParkingSites) getIntent().getSerializableExtra(InaccurateInfo.EXTRA_PARKING_SITES);
        destination = (ServiceArea) getIntent().getSerializableExtra(InaccurateInfo.EXTRA_SERVICE_AREA);
        // Unlike the two lookups above, this goes through getExtras(), which is null when the
        // intent carries no extras at all; the garage is required later for the action bar title.
        garage = (IGarage) getIntent().getExtras().getSerializable(InaccurateInfo.EXTRA_CURRENT_GARAGE);

        // Views looks up its widgets in field initializers, so it must be built after
        // setContentView, or every field would be null.
        views = new Views();
        readOptions = new BitmapFactory.Options();
        // Asks the decoder to subsample each side by 10, which it may round down to a power of
        // two. A 4000x3000 photo then decodes to about 400x300 or 500x375, enough for a preview
        // and far lighter in memory.
        readOptions.inSampleSize = 10;

        // On a fresh launch the bundle is null, all four slots stay null and the widgets keep the
        // visibility given by the layout.
        initializePhotos(savedInstanceState, views);
        initializeViewState(garage);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean result;

        // Only the action bar's home item is handled; it closes the activity rather than
        // navigating to a parent, and every other item goes to the superclass.
        switch (item.getItemId())
        {
            case android.R.id.home:
                finish();

                result = true;

                break;
            default:
                result = super.onOptionsItemSelected(item);

                break;
        }

        return result;
    }

    /**
     * With a saved bundle each slot is restored and decoded again. A slot saved as null still
     * passes through loadPhotoBitmap, which skips decoding but resets that slot's widgets to the
     * empty state.
     */
    private void initializePhotos(Bundle savedInstanceState, Views vs)
    {
        photos = new Photos();

        if (savedInstanceState != null)
        {
            Uri photo1 = (Uri) savedInstanceState.getParcelable(State.PHOTO1);
            Uri photo2 = (Uri) savedInstanceState.getParcelable(State.PHOTO2);
            Uri photo3 = (Uri) savedInstanceState.getParcelable(State.PHOTO3);
            Uri photo4 = (Uri) savedInstanceState.getParcelable(State.PHOTO4);

            photos.setPhotoPath(1, photo1).loadPhotoBitmap(1, vs);
            photos.setPhotoPath(2, photo2).loadPhotoBitmap(2, vs);
            photos.setPhotoPath(3, photo3).loadPhotoBitmap(3, vs);
            photos.setPhotoPath(4, photo4).loadPhotoBitmap(4, vs);
        }
    }

    /**
     * Enables the up arrow, which onOptionsItemSelected handles, and titles the bar from the
     * garage field set in onCreate.
     */
    private void initializeViewState(IGarage currentGarage)
    {
        // initialize action bar
        final ActionBar bar = getActionBar();
        bar.setDisplayHomeAsUpEnabled(true);
        bar.setTitle(garage.getTitle());

        initializeForm();
    }

    /**
     * Initialization of the inaccurate info form.
     */
    private void initializeForm()
    {
        // The report email defaults to the address stored for the current user in shared
        // preferences; the user can still edit it before sending.
        final User user = new User(settings, this);

        // initialize email address based on our current user
        final EditText edtEmail = (EditText) findViewById(R.id.ii_edtEmail);
        edtEmail.setText(user.getEmail());
    }

    /**
     * Maps the tapped slot button to its number 1 to 4 and opens a popup offering the camera or an
     * existing image for that slot. If the id is unknown and check.fail returns, photoNo stays 0
     * and any later menu choice lands in the popup's default branch.
     */
    public void onClickTakePhoto(View view)
    {
        final int viewId = view.getId();
        int photoNo = 0;

        switch (viewId)
        {
            case R.id.ii_btnPhoto1:
                photoNo = 1;

                break;
            case R.id.ii_btnPhoto2:
                photoNo = 2;

                break;
            case R.id.ii_btnPhoto3:
                photoNo = 3;

                break;
            case R.id.ii_btnPhoto4:
                photoNo = 4;

                break;
            default:
                check.fail("ii: cant find unknow button item");

                break;
        }

        PhotoPopupMenu menu = new PhotoPopupMenu(InaccurateInfo.this, view, photoNo);
        menu.show();
    }

    /**
     * Picks the camera request code for the slot, launches the camera and records the planned
     * output Uri in the slot right away, because the camera result does not carry the file
     * location back.
     */
    private void takePhoto(int photoNo)
    {
        int reqNo = 0;

        switch (photoNo)
        {
            case 1:
                reqNo = InaccurateInfo.REQ_TAKE_PHOTO1;

                break;
            case 2:
                reqNo = InaccurateInfo.REQ_TAKE_PHOTO2;

                break;
            case 3:
                reqNo = InaccurateInfo.REQ_TAKE_PHOTO3;

                break;
            case 4:
                reqNo = InaccurateInfo.REQ_TAKE_PHOTO4;

                break;
            default:
                check.fail("ii: cant associate a request number with photo number: " + photoNo);

                break;
        }

        final Uri photoPath = startCamera(reqNo);
        // Stored before any result arrives: onActivityResult for a take code reads it back from
        // the slot, and onSaveInstanceState persists it in the meantime. A null here also clears
        // whatever photo the slot held before.
        photos.setPhotoPath(photoNo, photoPath);

        // unable to access the device locations necessary to store image. Hopefully not the case. Notify user
        if (photoPath == null)
        {
            final String msg = getResources().getString(R.string.ii_no_sdcard);
            Toast.makeText(InaccurateInfo.this, msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same slot-to-code mapping as takePhoto, but with the 11 to 14 attach codes. The slot is not
     * touched until the picker returns, since the picked Uri arrives in the result intent.
     */
    private void attachPhoto(int photoNo)
    {
        int reqCd = 0;

        switch (photoNo)
        {
            case 1:
                reqCd = InaccurateInfo.REQ_ATTACH_PHOTO1;

                break;
            case 2:
                reqCd = InaccurateInfo.REQ_ATTACH_PHOTO2;

                break;
            case 3:
                reqCd = InaccurateInfo.REQ_ATTACH_PHOTO3;

                break;
            case 4:
                reqCd = InaccurateInfo.REQ_ATTACH_PHOTO4;

                break;
            default:
                check.fail("ii: cant associate a request number with photo number: " + photoNo);

                break;
        }

        final boolean ok = startContentAccess(reqCd);

        // unable to access the content. Notify user
        if (!ok)
        {
            final String msg = getResources().getString(R.string.ii_no_external_image_sources);
            Toast.makeText(InaccurateInfo.this, msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Submits only after validateForm passes. The InaccurateData gets the email, the free text,
     * the non-null slot Uris in slot order and this activity. The thank-you dialog is shown as
     * soon as the task is started, without waiting for its outcome.
     */
    public void onClickSend(View view)
    {
        final List<Uri> photoUris = photos.getPhotos();

        if (validateForm(photoUris))
        {
            final EditText additionalInfo = (EditText) findViewById(R.id.ii_edtAdditionalInfo);
            final EditText email = (EditText) findViewById(R.id.ii_edtEmail);
            final InaccurateData data = new InaccurateData(email.getText().toString(), additionalInfo.getText()
                            .toString(), photoUris, InaccurateInfo.this);

            // The task receives its arguments in this order: parking, destination, garage, then
            // the form data.
            new SubmitInaccurateDataAsyncTask(api).execute(parking, destination, garage, data);
            sayThankYou();
        }
    }

    /**
     * Checks photos before email, so with no photos only the photo message appears, whatever the
     * email says. The email must be non-blank and contain '@', so "a@b" passes and "name.example"
     * is rejected.
     */
    private boolean validateForm(List<Uri> photoUris)
    {
        boolean valid = false;

        if (photoUris.isEmpty())
        {
            Alert.show(InaccurateInfo.this, alertDlg, InaccurateInfo.TAG_ALERT_DLG, "Error",
                            "Please take at least one photo.");
        }
        else
        {
            final EditText txtEmail = (EditText) findViewById(R.id.ii_edtEmail);
            final String email = txtEmail.getText().toString();

            if (!Strings.isBlank(email) && email.contains("@"))
            {
                valid = true;
            }
            else
            {
                Alert.show(InaccurateInfo.this, alertDlg, InaccurateInfo.TAG_ALERT_DLG, "Error",
                                "Please provide a valid email address");
            }
        }

        return valid;
    }

    public void onClickCancel(View view)
    {
        finish();
    }

    /**
     * Each slot's remove button only asks for confirmation; the slot is cleared later, in
     * ConfirmDeleteDialog.onClickYes.
     */
    public void onClickPhotoRemove(View view)
    {
        final int viewId = view.getId();

        switch (viewId)
        {
            case R.id.ii_btnPhoto1Remove:
                confirmDelete(1);

                break;
            case R.id.ii_btnPhoto2Remove:
                confirmDelete(2);

                break;
            case R.id.ii_btnPhoto3Remove:
                confirmDelete(3);

                break;
            case R.id.ii_btnPhoto4Remove:
                confirmDelete(4);

                break;
            default:
                check.fail("ii: unable to find delete button in provided cases");

                break;
        }
    }

    /**
     * If a confirmation dialog is already registered under the tag, its argument bundle is updated
     * in place with the new slot number instead of creating a second fragment; otherwise a new one
     * is built with those arguments.
     */
    private void confirmDelete(int pictureNumber)
    {
        final FragmentManager manager = getFragmentManager();
        DialogFragment dlg = (DialogFragment) manager.findFragmentByTag(InaccurateInfo.TAG_CONFIRM_DELETE_DLG);

        if (dlg != null)
        {
            dlg.getArguments().putInt(ConfirmDeleteDialog.ARG_PICTURE_NUMBER, pictureNumber);
        }
        else
        {
            dlg = new ConfirmDeleteDialog();
            final Bundle args = new Bundle();
            args.putInt(ConfirmDeleteDialog.ARG_PICTURE_NUMBER, pictureNumber);
            dlg.setArguments(args);
        }

        // Showing under the same tag is what lets the next confirmDelete call find this instance
        // with findFragmentByTag.
        dlg.show(manager, InaccurateInfo.TAG_CONFIRM_DELETE_DLG);
    }

    // camera start and retrieval of image variables
    private Uri startCamera(int requestCode)
    {
        // Launches the capture only when an output Uri exists, passing it through EXTRA_OUTPUT so
        // the camera writes the full image there. The same Uri, or null when storage is
        // unavailable, is returned for takePhoto to store in the slot.
        final Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        final Uri fileUri = getOutputMediaFileUri(requestCode);

        if (fileUri != null)
        {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
            startActivityForResult(intent, requestCode);
        }

        return fileUri;
    }

    /**
     * Asks for any image type that is local to the device. If no installed app can handle the
     * request, nothing is started and false makes attachPhoto show a toast.
     */
    private boolean startContentAccess(int reqCd)
    {
        boolean started = false;
        final Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);

        if (intent.resolveActivity(getPackageManager()) != null)
        {
            startActivityForResult(intent, reqCd);
            started = true;
        }

        return started;
    }

    /**
     * Creates a Uri that may be used for writing a photo to disc. This any image collected from the camera is stored at
     * the uri location. Support for cases where SDCARD storage has not been found.
     * 
     * @param imgNumber
     *            number identifying the image being uploaded
     * @return Uri to location where the image may be stored, null is returned if image resource cannot be created
     */
    private Uri getOutputMediaFileUri(int imgNumber)
    {
        // A null result means no usable storage: external storage must be mounted, and the public
        // pictures directory must exist or be creatable.
        Uri uri = null;

        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
        {
            final File path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);

            if (!path.exists())
            {
                // Only the last directory level is created; if that fails, the method returns null
                // and takePhoto shows the no-storage toast.
                final boolean ok = path.mkdir();

                if (!ok)
                {
                    return uri;
                }
            }

            // The name is BP_ followed by the local time as eight date digits, an underscore and
            // six time digits. The US locale keeps the digits ASCII, so a photo at 14:05:09 gets a
            // name ending in _140509.jpg.
            final String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
            final File mediaFile = new File(path, "BP_" + timeStamp + ".jpg");
            // A file Uri, so loadPhotoBitmap later takes its non-content branch and decodes
            // straight from the path.
            uri = Uri.fromFile(mediaFile);
        }

        return uri;
    }

    /**
     * Called every time the app is backgrounded. We need to persist our camera image locations otherwise images will
     * never be retrieved by activity result values.
     * 
     * @see android.app.Activity#onSaveInstanceState(android.os.Bundle)
     */
    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);

        // Slots saved as null are written as null parcelables and come back as null in
        // initializePhotos.
        outState.putParcelable(State.PHOTO1, photos.getPhotoPath(1));
        outState.putParcelable(State.PHOTO2, photos.getPhotoPath(2));
        outState.putParcelable(State.PHOTO3, photos.getPhotoPath(3));
        outState.putParcelable(State.PHOTO4, photos.getPhotoPath(4));
    }

    @Override
    protected void onActivityResult(int reqCd, int resultCode, Intent data)
    {
        // Any result other than RESULT_OK, including a cancelled camera or picker, goes to the
        // else branch below.
        if (resultCode == Activity.RESULT_OK)
        {
            Uri photoUri;

            switch (reqCd)
            {
                // For a camera result the intent is not read; the image is already at the Uri that
                // takePhoto stored in the slot.
                case InaccurateInfo.REQ_TAKE_PHOTO1:
                    photos.loadPhotoBitmap(1, views);

                    break;
                case InaccurateInfo.REQ_TAKE_PHOTO2:
                    photos.loadPhotoBitmap(2, views);

                    break;
                case InaccurateInfo.REQ_TAKE_PHOTO3:
                    photos.loadPhotoBitmap(3, views);

                    break;
                case InaccurateInfo.REQ_TAKE_PHOTO4:
                    photos.loadPhotoBitmap(4, views);

                    break;
                // A picker result carries the chosen image Uri in data.getData(); storing it in
                // the slot and decoding it happen in one call.
                case InaccurateInfo.REQ_ATTACH_PHOTO1:
                    photoUri = data.getData();
                    photos.loadPhotoBitmap(1, photoUri, views);

                    break;
                case InaccurateInfo.REQ_ATTACH_PHOTO2:
                    photoUri = data.getData();
                    photos.loadPhotoBitmap(2, photoUri, views);

                    break;
                case InaccurateInfo.REQ_ATTACH_PHOTO3:
                    photoUri = data.getData();
                    photos.loadPhotoBitmap(3, photoUri, views);

                    break;
                case InaccurateInfo.REQ_ATTACH_PHOTO4:
                    photoUri = data.getData();
                    photos.loadPhotoBitmap(4, photoUri, views);

                    break;
                default:
                    check.fail("ii: unable to handle unknown activity return code");

                    break;
            }
        }
        else
        {
            // Cancelling clears the slot for both sources, so a planned camera file path is
            // dropped and any earlier photo in that slot is removed as well. An unknown request
            // code throws here instead of going through check.
            switch (reqCd)
            {
                case InaccurateInfo.REQ_ATTACH_PHOTO1:
                case InaccurateInfo.REQ_TAKE_PHOTO1:
                    photos.setPhotoPath(1, null).setPhotoUiState(1, views);

                    break;
                case InaccurateInfo.REQ_ATTACH_PHOTO2:
                case InaccurateInfo.REQ_TAKE_PHOTO2:
                    photos.setPhotoPath(2, null).setPhotoUiState(2, views);

                    break;
                case InaccurateInfo.REQ_ATTACH_PHOTO3:
                case InaccurateInfo.REQ_TAKE_PHOTO3:
                    photos.setPhotoPath(3, null).setPhotoUiState(3, views);

                    break;
                case InaccurateInfo.REQ_ATTACH_PHOTO4:
                case InaccurateInfo.REQ_TAKE_PHOTO4:
                    photos.setPhotoPath(4, null).setPhotoUiState(4, views);

                    break;
                default:
                    throw new IllegalArgumentException("unable to handle unknown activity return code");
            }

            // The same toast text is shown for camera and picker cancellations alike.
            Toast.makeText(InaccurateInfo.this, "Camera session canceled", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Tell the user thanks for submitting data
     */
    public void sayThankYou()
    {
        // Not cancelable, so the back key does not dismiss it. Close is the only way out, and it
        // finishes the activity, leaving the form.
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Thank you. Our content team will investigate.").setCancelable(false).setTitle("Sent")
                        .setPositiveButton("Close", new DialogInterface.OnClickListener()
                        {
                            public void onClick(DialogInterface dialog, int id)
                            {
                                InaccurateInfo.this.finish();
                            }
                        });

        final AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Holds the four slot Uris, where a null slot means no photo. Callers address slots by number
     * 1 to 4, and the setters return this so calls chain, as in setPhotoPath(n,
     * uri).loadPhotoBitmap(n, views).
     */
    private class Photos
    {
        private Uri photoPath1;
        private Uri photoPath2;
        private Uri photoPath3;
        private Uri photoPath4;

        /**
         * Returns the set slots in slot order with gaps closed up, e.g. photos only in slots 2 and
         * 4 give [photo2, photo4]; an empty list makes validateForm refuse to send.
         */
        public List<Uri> getPhotos()
        {
            final List<Uri> uris = new ArrayList<Uri>();

            if (photoPath1 != null)
                uris.add(photoPath1);
            if (photoPath2 != null)
                uris.add(photoPath2);
            if (photoPath3 != null)
                uris.add(photoPath3);
            if (photoPath4 != null)
                uris.add(photoPath4);

            return uris;
        }

        /**
         * Numbers outside 1 to 4 are reported through check.fail and yield null.
         */
        public Uri getPhotoPath(int photoNo)
        {
            Uri path;

            switch (photoNo)
            {
                case 1:
                    path = photoPath1;

                    break;
                case 2:
                    path = photoPath2;

                    break;
                case 3:
                    path = photoPath3;

                    break;
                case 4:
                    path = photoPath4;

                    break;
                default:
                    check.fail("ii: invalid photo path number: " + photoNo);
                    path = null;

                    break;
            }

            return path;
        }

        public Photos setPhotoPath(int photoNo, Uri path)
        {
            switch (photoNo)
            {
                case 1:
                    photoPath1 = path;

                    break;
                case 2:
                    photoPath2 = path;

                    break;
                case 3:
                    photoPath3 = path;

                    break;
                case 4:
                    photoPath4 = path;

                    break;
                default:
                    check.fail("ii: invalid photo path number: " + photoNo);

                    break;
            }

            return this;
        }

        /**
         * Decodes the slot's image with readOptions, shows it in the slot's ImageView and then
         * updates the slot widgets. An exception on the content route is reported through
         * check.fail, and the widget update still runs afterwards.
         */
        public Photos loadPhotoBitmap(int photoNo, Views vs)
        {
            final Uri photoPath = getPhotoPath(photoNo);

            if (photoPath != null)
            {
                // Picker results come back as content Uris that need the ContentResolver, while
                // camera results here are file Uris built by getOutputMediaFileUri and decoded
                // from their path.
                if (photoPath.getScheme().equals("content"))
                {
                    try
                    {
                        final InputStream input = getContentResolver().openInputStream(photoPath);
                        final Bitmap bm = BitmapFactory.decodeStream(input, null, readOptions);
                        input.close();
                        vs.getPhotoImageView(photoNo).setImageBitmap(bm);
                    }
                    catch (Exception e)
                    {
                        check.fail("ii: type=" + e.getClass().getSimpleName() + ", msg=" + e.getMessage());
                    }
                }
                else
                {
                    final Bitmap bm = BitmapFactory.decodeFile(photoPath.getPath(), readOptions);
                    vs.getPhotoImageView(photoNo).setImageBitmap(bm);
                }
            }

            return photos.setPhotoUiState(photoNo, vs);
        }

        /**
         * Overload for picker results: it stores the new Uri first, so the two-argument version
         * finds it in the slot.
         */
        public Photos loadPhotoBitmap(int photoNo, Uri path, Views vs)
        {
            setPhotoPath(photoNo, path);

            return loadPhotoBitmap(photoNo, vs);
        }

        /**
         * Dispatches to the per-slot visibility method; numbers outside 1 to 4 are ignored here
         * without any report.
         */
        public Photos setPhotoUiState(int photoNo, Views vs)
        {
            switch (photoNo)
            {
                case 1:
                    setPhoto1UiState(vs);

                    break;
                case 2:
                    setPhoto2UiState(vs);

                    break;
                case 3:
                    setPhoto3UiState(vs);

                    break;
                case 4:
                    setPhoto4UiState(vs);

                    break;
                default:
                    break;
            }

            return this;
        }

        /**
         * An empty slot shows the capture button and slot 1's required label and hides the done
         * layout; a filled slot shows the reverse. Slots 2 to 4 follow the same pattern with their
         * optional labels.
         */
        private Photos setPhoto1UiState(Views vs)
        {
            if (photoPath1 == null)
            {
                vs.layPhoto1Done.setVisibility(View.GONE);
                vs.btnPhoto1.setVisibility(View.VISIBLE);
                vs.txtPhoto1Req.setVisibility(View.VISIBLE);
            }
            else
            {
                vs.layPhoto1Done.setVisibility(View.VISIBLE);
                vs.btnPhoto1.setVisibility(View.GONE);
                vs.txtPhoto1Req.setVisibility(View.GONE);
            }

            return this;
        }

        private Photos setPhoto2UiState(Views vs)
        {
            if (photoPath2 == null)
            {
                vs.layPhoto2Done.setVisibility(View.GONE);
                vs.btnPhoto2.setVisibility(View.VISIBLE);
                vs.txtPhoto2Opt.setVisibility(View.VISIBLE);
            }
            else
            {
                vs.layPhoto2Done.setVisibility(View.VISIBLE);
                vs.btnPhoto2.setVisibility(View.GONE);
                vs.txtPhoto2Opt.setVisibility(View.GONE);
            }

            return this;
        }

        private Photos setPhoto3UiState(Views vs)
        {
            if (photoPath3 == null)
            {
                vs.layPhoto3Done.setVisibility(View.GONE);
                vs.btnPhoto3.setVisibility(View.VISIBLE);
                vs.txtPhoto3Opt.setVisibility(View.VISIBLE);
            }
            else
            {
                vs.layPhoto3Done.setVisibility(View.VISIBLE);
                vs.btnPhoto3.setVisibility(View.GONE);
                vs.txtPhoto3Opt.setVisibility(View.GONE);
            }

            return this;
        }

        private Photos setPhoto4UiState(Views vs)
        {
            if (photoPath4 == null)
            {
                vs.layPhoto4Done.setVisibility(View.GONE);
                vs.btnPhoto4.setVisibility(View.VISIBLE);
                vs.txtPhoto4Opt.setVisibility(View.VISIBLE);
            }
            else
            {
                vs.layPhoto4Done.setVisibility(View.VISIBLE);
                vs.btnPhoto4.setVisibility(View.GONE);
                vs.txtPhoto4Opt.setVisibility(View.GONE);
            }

            return this;
        }
    }

    /**
     * Popup bound to one slot number; the chosen item decides between camera and picker for that
     * slot.
     */
    private class PhotoPopupMenu extends PopupMenu
    {
        private final int photoNo;

        public PhotoPopupMenu(Context context, View anchor, int photo)
        {
            super(context, anchor);

            photoNo = photo;

            // The listener is set before inflate, which only adds the items. Returning true marks
            // every click as handled, including the unknown-item case.
            setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener()
            {
                @Override
                public boolean onMenuItemClick(MenuItem item)
                {
                    if (item.getItemId() == R.id.mnu_take_photo)
                    {
                        switch (photoNo)
                        {
                            case 1:
                                takePhoto(1);

                                break;
                            case 2:
                                takePhoto(2);

                                break;
                            case 3:
                                takePhoto(3);

                                break;
                            case 4:
                                takePhoto(4);

                                break;
                            default:
                                check.fail("ppm: invalid photo number for taking photo: " + photoNo);

                                break;
                        }
                    }
                    else if (item.getItemId() == R.id.mnu_attach_photo)
                    {
                        switch (photoNo)
                        {
                            case 1:
                                attachPhoto(1);

                                break;
                            case 2:
                                attachPhoto(2);

                                break;
                            case 3:
                                attachPhoto(3);

                                break;
                            case 4:
                                attachPhoto(4);

                                break;
                            default:
                                check.fail("ppm: invalid photo number for attaching photo: " + photoNo);

                                break;
                        }
                    }
                    else
                    {
                        check.fail("ppm: invalid menu id");
                    }

                    return true;
                }
            });

            inflate(R.menu.mnu_photo_source);
        }
    }

    /**
     * Bundle keys for the four slot Uris, shared by onSaveInstanceState and initializePhotos.
     */
    private class State
    {
        private static final String PHOTO1 = "photo1";
        private static final String PHOTO2 = "photo2";
        private static final String PHOTO3 = "photo3";
        private static final String PHOTO4 = "photo4";
    }

    /**
     * Inner rather than static, so its field initializers can call the activity's findViewById;
     * the layout must already be set when an instance is made.
     */
    private class Views
    {
        public ImageView imgPhoto1 = (ImageView) findViewById(R.id.ii_imgPhoto1);
        public ImageView imgPhoto2 = (ImageView) findViewById(R.id.ii_imgPhoto2);
        public ImageView imgPhoto3 = (ImageView) findViewById(R.id.ii_imgPhoto3);
        public ImageView imgPhoto4 = (ImageView) findViewById(R.id.ii_imgPhoto4);

        public TextView txtPhoto1Req = (TextView) findViewById(R.id.ii_txtPhoto1Requre);
        public TextView txtPhoto2Opt = (TextView) findViewById(R.id.ii_txtPhoto2Opt);
        public TextView txtPhoto3Opt = (TextView) findViewById(R.id.ii_txtPhoto3Opt);
        public TextView txtPhoto4Opt = (TextView) findViewById(R.id.ii_txtPhoto4Opt);

        public Button btnPhoto1 = (Button) findViewById(R.id.ii_btnPhoto1);
        public Button btnPhoto2 = (Button) findViewById(R.id.ii_btnPhoto2);
        public Button btnPhoto3 = (Button) findViewById(R.id.ii_btnPhoto3);
        public Button btnPhoto4 = (Button) findViewById(R.id.ii_btnPhoto4);

        public View layPhoto1Done = findViewById(R.id.ii_layPhoto1Done);
        public View layPhoto2Done = findViewById(R.id.ii_layPhoto2Done);
        public View layPhoto3Done = findViewById(R.id.ii_layPhoto3Done);
        public View layPhoto4Done = findViewById(R.id.ii_layPhoto4Done);

        /**
         * Returns null for numbers outside 1 to 4; loadPhotoBitmap calls it with the same slot
         * number it decoded for.
         */
        public ImageView getPhotoImageView(int photoNo)
        {
            ImageView image;

            switch (photoNo)
            {
                case 1:
                    image = imgPhoto1;

                    break;
                case 2:
                    image = imgPhoto2;

                    break;
                case 3:
                    image = imgPhoto3;

                    break;
                case 4:
                    image = imgPhoto4;

                    break;
                default:
                    image = null;

                    break;
            }

            return image;
        }
    }

    /**
     * Static nested fragment, so the framework can recreate it. The slot number lives in its
     * arguments bundle, and the activity is reached through getActivity().
     */
    public static class ConfirmDeleteDialog extends DialogFragment
    {
        private static final String ARG_PICTURE_NUMBER = "pictureNumber";

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState)
        {
            final Activity ctx = getActivity();
            final AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
            builder.setTitle(ctx.getResources().getString(R.string.ii_remove_photo))
                            .setNegativeButton(R.string.shared_no, new DialogInterface.OnClickListener()
                            {
                                @Override
                                public void onClick(DialogInterface dialog, int which)
                                {
                                    // Only closes the dialog; the slot is left untouched.
                                    dismiss();
                                }
                            }).setPositiveButton(R.string.shared_yes, new DialogInterface.OnClickListener()
                            {
                                @Override
                                public void onClick(DialogInterface dialog, int which)
                                {
                                    onClickYes();
                                }
                            });

            return builder.create();
        }

        /**
         * Reads the slot number from the arguments, which confirmDelete may have updated on a
         * reused instance. It then clears that slot on the hosting activity and resets its widgets
         * directly. As a nested class it can reach the activity's private photos, views and check
         * fields.
         */
        private void onClickYes()
        {
            final int pictureNumber = getArguments().getInt(ARG_PICTURE_NUMBER);
            final InaccurateInfo act = (InaccurateInfo) getActivity();

            switch (pictureNumber)
            {
                case 1:
                    act.photos.setPhotoPath(1, null).setPhoto1UiState(act.views);

                    break;
                case 2:
                    act.photos.setPhotoPath(2, null).setPhoto2UiState(act.views);

                    break;
                case 3:
                    act.photos.setPhotoPath(3, null).setPhoto3UiState(act.views);

                    break;
                case 4:
                    act.photos.setPhotoPath(4, null).setPhoto4UiState(act.views);

                    break;
                default:
                    act.check.fail("cdd: invalid picture number");

                    break;
            }
        }
    }
}
