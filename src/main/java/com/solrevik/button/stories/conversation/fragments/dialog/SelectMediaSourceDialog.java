/*
 * Shows a list of media sources and, when one is tapped, posts the matching event on the default
 * EventBus and dismisses itself. newInstance stores the images-only flag and the delete state in
 * the arguments, and onCreate reads them back. onCreateDialog builds two parallel arrays from
 * those flags and from whether the device has a camera: the labels shown and the action codes. The
 * click listener maps the tapped row index through the code array to an event, so both arrays must
 * keep the same length and order.
 */
package com.solrevik.button.stories.conversation.fragments.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.solrevik.button.R;
import com.solrevik.button.eventbus.conversation.media.BEChoosePhoto;
import com.solrevik.button.eventbus.conversation.media.BEChooseVideo;
import com.solrevik.button.eventbus.conversation.media.BEMakePhoto;
import com.solrevik.button.eventbus.conversation.media.BERecordVideo;
import com.solrevik.button.eventbus.users.BEChooseDeleteAvatar;
import com.solrevik.button.eventbus.users.BEChooseDeleteCover;

import org.greenrobot.eventbus.EventBus;

public class SelectMediaSourceDialog extends DialogFragment {

    /**
     * Argument keys used by newInstance to write the flags and by onCreate to read them back.
     */
    private static final String ONLY_IMAGES = "com.stepeechange.button.ONLY_IMAGES";
    private static final String DELETE_STATE = "com.stepeechange.button.DELETE_STATE";

    /**
     * DELETE_HIDE means no delete row. DELETE_AVATAR or DELETE_COVER adds a delete row as the last
     * item. Any other delete state behaves like DELETE_HIDE.
     */
    public static final int DELETE_HIDE = 0;
    public static final int MAKE_PHOTO = 1;
    public static final int CHOOSE_PHOTO = 2;
    public static final int RECORD_VIDEO = 3;
    public static final int CHOOSE_VIDEO = 4;
    public static final int DELETE_AVATAR = 5;
    public static final int DELETE_COVER = 6;

    private boolean onlyImages;
    /**
     * Only ever set to true, in onCreateDialog; it is never reset.
     */
    private boolean hasCamera;

    private String[] variants;
    private int[] types;
    private int deleteState;

    /**
     * Values go through the arguments bundle, so they are restored when the fragment is recreated.
     */
    public static SelectMediaSourceDialog newInstance(boolean onlyImages, int deleteState) {
        SelectMediaSourceDialog fragment = new SelectMediaSourceDialog();
        Bundle args = new Bundle();
        args.putBoolean(ONLY_IMAGES, onlyImages);
        args.putInt(DELETE_STATE, deleteState);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The framework recreates fragments through this public no-argument constructor.
     */
    public SelectMediaSourceDialog() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();

        if (args != null) {
            onlyImages = args.getBoolean(ONLY_IMAGES, false);
            // Without arguments, the defaults apply: mixed media and no delete row.
            deleteState = args.getInt(DELETE_STATE, DELETE_HIDE);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        PackageManager pm  = getActivity().getPackageManager();
        // Either a back or a front camera counts as having a camera.
        if(pm.hasSystemFeature(PackageManager.FEATURE_CAMERA)
                || pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT)){

            hasCamera = true;
        }

        // Example: mixed media, no camera and DELETE_COVER gives choose photo, choose video and
        // delete cover, with codes CHOOSE_PHOTO, CHOOSE_VIDEO, DELETE_COVER. In images-only mode,
        // the gallery row is always offered.
        if(onlyImages) {
            if(hasCamera){
                if (deleteState == DELETE_AVATAR) {
                    variants = new String[]{getString(R.string.take_a_picture), getString(R.string.from_gallery), getString(R.string.delete_avatar)};
                    types = new int[]{MAKE_PHOTO, CHOOSE_PHOTO, DELETE_AVATAR};
                } else if (deleteState == DELETE_COVER) {
                    variants = new String[]{getString(R.string.take_a_picture), getString(R.string.from_gallery), getString(R.string.delete_cover)};
                    types = new int[]{MAKE_PHOTO, CHOOSE_PHOTO, DELETE_COVER};
                } else {
                    variants = new String[]{getString(R.string.take_a_picture), getString(R.string.from_gallery)};
                    types = new int[]{MAKE_PHOTO, CHOOSE_PHOTO};
                }
            }else{
                if (deleteState == DELETE_AVATAR) {
                    variants = new String[]{getString(R.string.from_gallery), getString(R.string.delete_avatar)};
                    types = new int[]{CHOOSE_PHOTO, DELETE_AVATAR};
                } else if (deleteState == DELETE_COVER) {
                    variants = new String[]{getString(R.string.from_gallery), getString(R.string.delete_cover)};
                    types = new int[]{CHOOSE_PHOTO, DELETE_COVER};
                } else {
                    variants = new String[]{getString(R.string.from_gallery)};
                    types = new int[]{CHOOSE_PHOTO};
                }
            }
        }else{
            // With a camera in mixed mode, only capture options are listed and no gallery entries
            // are offered.
            if(hasCamera) {
                if (deleteState == DELETE_AVATAR) {
                    variants = new String[]{getString(R.string.make_photo), getString(R.string.record_video), getString(R.string.delete_avatar)};
                    types = new int[]{MAKE_PHOTO, RECORD_VIDEO, DELETE_AVATAR};
                } else if (deleteState == DELETE_COVER) {
                    variants = new String[]{getString(R.string.make_photo), getString(R.string.record_video), getString(R.string.delete_cover)};
                    types = new int[]{MAKE_PHOTO, RECORD_VIDEO, DELETE_COVER};
                } else {
                    variants = new String[]{getString(R.string.make_photo), getString(R.string.record_video)};
                    types = new int[]{MAKE_PHOTO, RECORD_VIDEO};
                }
            }else{
                if (deleteState == DELETE_AVATAR) {
                    variants = new String[]{getString(R.string.choose_photo), getString(R.string.choose_video), getString(R.string.delete_avatar)};
                    types = new int[]{CHOOSE_PHOTO, CHOOSE_VIDEO, DELETE_AVATAR};
                } else if (deleteState == DELETE_COVER) {
                    variants = new String[]{getString(R.string.choose_photo), getString(R.string.choose_video), getString(R.string.delete_cover)};
                    types = new int[]{CHOOSE_PHOTO, CHOOSE_VIDEO, DELETE_COVER};
                } else {
                    variants = new String[]{getString(R.string.choose_photo), getString(R.string.choose_video)};
                    types = new int[]{CHOOSE_PHOTO, CHOOSE_VIDEO};
                }
            }
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AppCompatAlertDialogStyle);
        builder.setTitle(getString(R.string.select_media_title));
        builder.setItems(variants, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The bounds check skips any index that has no code. Each code posts exactly one
                // event, and dismiss runs even when nothing is posted.
                if(types != null && which < types.length) {
                    int type = types[which];
                    switch (type) {
                        case MAKE_PHOTO:
                            EventBus.getDefault().post(new BEMakePhoto());
                            break;
                        case CHOOSE_PHOTO:
                            EventBus.getDefault().post(new BEChoosePhoto());
                            break;
                        case RECORD_VIDEO:
                            EventBus.getDefault().post(new BERecordVideo());
                            break;
                        case CHOOSE_VIDEO:
                            EventBus.getDefault().post(new BEChooseVideo());
                            break;
                        case DELETE_AVATAR:
                            EventBus.getDefault().post(new BEChooseDeleteAvatar());
                            break;
                        case DELETE_COVER:
                            EventBus.getDefault().post(new BEChooseDeleteCover());
                            break;
                    }
                }
                dismiss();
            }
        });
        // The cancel button only closes the dialog; no event is posted.
        builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }
        });
        return builder.create();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Cancelling by the back key or an outside touch dismisses the dialog without posting any
        // event.
        dialog.dismiss();
    }

}
