/*
 * Collects two contact entries, each with a relationship code, a name and a mobile number, and
 * hands them to a presenter to save. onCreate fills both slots with default codes and, in query
 * mode, shows any cached group and asks the presenter to load it. Relationships are chosen in
 * lazily built single-choice dialogs, and names and numbers come from the device contacts through
 * a two-stage cursor loader chain that checks each pick before storing it. Submit checks that all
 * six values are present and then calls the presenter, whose callbacks either refill the form and
 * set the edit lock or post events and close the screen. The data binding holds the current
 * RelationInfo pair, and the editable flag gates every click handler.
 */
package com.garvetor.ULife.activity;

import android.Manifest;
import android.app.LoaderManager;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.View;

import com.garvetor.ULife.R;
import com.garvetor.ULife.UApplication;
import com.garvetor.ULife.contract.RelationContract;
import com.garvetor.ULife.binding.RelationInfoBinding;
import com.garvetor.ULife.cache.DataCache;
import com.garvetor.ULife.dialog.ConfirmDialog;
import com.garvetor.ULife.dialog.SingleChooseDialog;
import com.garvetor.ULife.model.RelationInfo;
import com.garvetor.ULife.model.RelationInfoGroup;
import com.garvetor.ULife.model.event.GrabEvent;
import com.garvetor.ULife.presenter.RelationInfoPresenter;
import com.garvetor.ULife.third.form.ButtonEnableWatcher;
import com.garvetor.ULife.third.form.FormValidator;
import com.garvetor.ULife.third.form.HintTextItem;
import com.garvetor.ULife.util2.Analytics;
import com.garvetor.ULife.util2.CommonUtil;
import com.garvetor.ULife.util2.EventBusUtils;
import com.garvetor.ULife.util2.PermissionHelper;

import java.util.Arrays;
import java.util.List;

public class RelationInfoActivity extends TitleBarActivity implements RelationContract.RelationView {

    /**
     * Builds the launch intent. With shouldQuery true, onCreate shows any cached relation group,
     * asks the presenter to load data, and stops back presses from logging a cancel.
     */
    public static Intent createIntent(Context context, boolean shouldQuery) {
        Intent intent = new Intent(context, RelationInfoActivity.class);
        intent.putExtra(EXTRA_SHOULD_QUERY, shouldQuery);
        return intent;
    }

    /**
     * Holds the two RelationInfo objects on screen. The getters and setters below read and replace
     * them only through this binding, so it carries the form's current values.
     */
    private RelationInfoBinding binding;
    private RelationContract.RelationPresenter presenter;

    private static final String EXTRA_SHOULD_QUERY = "SHOULD_QUERY";

    private boolean shouldQuery;
    /**
     * Option labels for the two relationship pickers, read from resources in onCreate. They must
     * be set before either dialog is first built, because the dialogs are created lazily from
     * these lists.
     */
    private List<String> relationshipOptions1, relationshipOptions2;
    private SingleChooseDialog relation1Dialog, relation2Dialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_relation_info);
        this.shouldQuery = getIntent().getBooleanExtra(EXTRA_SHOULD_QUERY, false);

        setTitle(R.string.title_relation);
        showLeftButton();

        presenter = new RelationInfoPresenter(this, this);
        attachPresenter(presenter);

        // Seeds both slots with default codes so the pickers start with a choice. First-slot codes
        // count from "1" and second-slot codes from "4", which matches the position + 1 and
        // position + 4 mapping in the dialogs: "1" is the first entry of relationship1 and "4" the
        // first entry of relationship2.
        RelationInfo relation1 = new RelationInfo();
        relation1.relationship = "1";
        setRelation1Info(relation1);
        RelationInfo relation2 = new RelationInfo();
        relation2.relationship = "4";
        setRelation2Info(relation2);
        relationshipOptions1 = Arrays.asList(getResources().getStringArray(R.array.relationship1));
        relationshipOptions2 = Arrays.asList(getResources().getStringArray(R.array.relationship2));
        binding.setFirstRelationOptions(relationshipOptions1);
        binding.setSecondRelationOptions(relationshipOptions2);

        setupHintFields();

        if (shouldQuery) {
            logCancelOnBack = false;

            // The cached group is shown at once. needReload is true only when nothing was cached,
            // and the presenter is called in both cases. A cached ismodify of "0" makes the form
            // editable; any other value, null included, locks it.
            RelationInfoGroup cache = DataCache.getInstance(this).getRelationGroup();
            boolean needReload = cache == null;
            if (cache != null) {
                showRelationWithFlag(cache.relationInfo1, cache.relationInfo2, "0".equals(cache.ismodify));
            }
            presenter.loadRelation(needReload);
        }
        // In the fresh-entry path editable keeps its initial true, so the submit button is shown.
        updateEditableState();
    }

    @Override
    public void onResume() {
        super.onResume();
        Analytics.resumePage(this, getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        Analytics.pausePage(this, getClass().getSimpleName());
    }

///////////////////////////////////////////////////////////////////////////
// Can edit or not
///////////////////////////////////////////////////////////////////////////

    private boolean editable = true;
    /**
     * True for fresh entry. onCreate clears it in query mode so that onBackPressed logs no cancel.
     */
    private boolean logCancelOnBack = true;

    /**
     * Only the submit button is hidden when the form is locked. The other fields stay visible, and
     * each click handler checks editable itself so taps on them are ignored.
     */
    private void updateEditableState() {
        binding.submitButton.setVisibility(editable ? View.VISIBLE : View.GONE);
    }

///////////////////////////////////////////////////////////////////////////
// Event handling
///////////////////////////////////////////////////////////////////////////

    public void onClickRelation1(View view) {
        if (editable) {
            getRelationDialog1().show();
        }
    }

    /**
     * Request code for the READ_CONTACTS prompt started from the first name field.
     * onPermissionGranted matches it to resume the pick for slot one.
     */
    private final int permissionRequestCodeName1 = 301;

    public void onClickRelationName1(View view) {
        if (editable) {
            // A false result means no prompt was needed, so the contact picker opens now.
            // Otherwise the flow resumes from onPermissionGranted with this request code.
            if (!PermissionHelper.requestPermissions(this,
                    new String[]{Manifest.permission.READ_CONTACTS}, permissionRequestCodeName1)) {
                Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                // If no app can handle a contact pick, an alert is shown instead of starting the
                // activity.
                if (intent.resolveActivity(getPackageManager()) != null) {
                    startActivityForResult(intent, contactPickRequestCode1);
                }else{
                    ConfirmDialog.showConfirmOnly(this, R.string.ok,
                            R.string.tag_open_contact_err, null);
                }
            }
        }
    }

    public void onClickRelation2(View view) {
        if (editable) {
            getRelationDialog2().show();
        }
    }

    private final int permissionRequestCodeName2 = 302;

    /**
     * Mirrors onClickRelationName1 for the second slot and differs only in permission code 302 and
     * pick request code 101.
     */
    public void onClickRelationName2(View view) {
        if (editable) {
            if (!PermissionHelper.requestPermissions(this,
                    new String[]{Manifest.permission.READ_CONTACTS}, permissionRequestCodeName2)) {
                Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                if (intent.resolveActivity(getPackageManager()) != null) {
                    startActivityForResult(intent, contactPickRequestCode2);
                }else{
                    ConfirmDialog.showConfirmOnly(this, R.string.ok,
                            R.string.tag_open_contact_err, null);
                }
            }
        }
    }

    public void onClickSubmit(View view) {
        if (editable) {
            RelationInfo info1 = binding.getFirstContact();
            RelationInfo info2 = binding.getSecondContact();
            // All six values must be non-empty. A single toast covers any gap, and nothing reaches
            // the presenter. Self and duplicate checks are not repeated here because they run when
            // each contact is picked.
            if (TextUtils.isEmpty(info1.relationship) || TextUtils.isEmpty(info1.contact_name)
                    || TextUtils.isEmpty(info1.contact_mobile) || TextUtils.isEmpty(info2.relationship)
                    || TextUtils.isEmpty(info2.contact_name) || TextUtils.isEmpty(info2.contact_mobile)) {
                CommonUtil.showToast(this, R.string.hint_empty_enter);
                return;
            }

            presenter.saveRelation(info1, info2);
        }
    }

    @Override
    public void onPermissionGranted(int requestCode) {
        // Re-enters the click handler with a null view, which works because the handlers never
        // read the view. This time the permission is held, so the picker opens.
        if (requestCode == permissionRequestCodeName1) {
            onClickRelationName1(null);
        } else if (requestCode == permissionRequestCodeName2) {
            onClickRelationName2(null);
        }
    }

///////////////////////////////////////////////////////////////////////////
// Pick a contact
///////////////////////////////////////////////////////////////////////////

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks are ignored. The pick request code is reused as the loader id, so stage
        // one of the lookup runs under id 100 or 101 with the picked URI in the bundle.
        // restartLoader discards an earlier result under that id, so picking again queries again.
        if (RESULT_OK == resultCode) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("uri", data.getData());
            switch (requestCode) {
                case contactPickRequestCode1:
                case contactPickRequestCode2:
                    getLoaderManager().restartLoader(requestCode, bundle, loaderCallbacks);
                    break;
            }
        }
    }

///////////////////////////////////////////////////////////////////////////
// Get contact from contacts proxy
///////////////////////////////////////////////////////////////////////////

    private final int contactPickRequestCode1 = 100, phoneQueryLoaderId1 = 200;
    /**
     * Codes 100 and 101 serve both as pick request codes and as stage-one loader ids. Ids 200 and
     * 201 belong to the phone queries chained after them, one pair per slot.
     */
    private final int contactPickRequestCode2 = 101, phoneQueryLoaderId2 = 201;
    /**
     * Two-stage lookup. Stage one reads the contact row behind the picked URI to get its _ID.
     * Stage two queries the phone data table for that id. The loader id tells each stage which
     * slot it serves.
     */
    private LoaderManager.LoaderCallbacks<Cursor> loaderCallbacks = new LoaderManager.LoaderCallbacks<Cursor>() {
        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle bundle) {
            CursorLoader loader = null;
            switch (id) {
                case contactPickRequestCode1:
                case contactPickRequestCode2:
                    Uri uri = bundle.getParcelable("uri");
                    loader = new CursorLoader(RelationInfoActivity.this, uri,
                            null, null, null, null);
                    break;
                case phoneQueryLoaderId1:
                case phoneQueryLoaderId2:
                    String contactId = bundle.getString(ContactsContract.Data.CONTACT_ID);
                    Uri baseUri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
                    // The selection inlines the stage-one id, so id "42" gives "contact_id = 42".
                    // A null projection requests all columns.
                    String selection = ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + contactId;
                    loader = new CursorLoader(RelationInfoActivity.this, baseUri,
                            null, selection, null, null);
                    break;
            }

            // An id outside the four cases returns a null loader.
            return loader;
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
            handleCursor(loader, cursor);
        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) {
        }

        public void handleCursor(Loader<Cursor> loader, Cursor cursor) {
            if (cursor != null) {
                // An empty result is reported through the READ_CONTACTS permission-denied dialog.
                // A null cursor is ignored.
                if (cursor.getCount() == 0) {
                    PermissionHelper.showPermissionDeniedDialog(RelationInfoActivity.this,
                            Manifest.permission.READ_CONTACTS, null);
                } else {
                    // Only the first row is read, so for a contact with several numbers the first
                    // phone row returned is used.
                    cursor.moveToFirst();

                    switch (loader.getId()) {
                        case contactPickRequestCode1:
                        case contactPickRequestCode2:
                            // Stage one passes the contact _ID to the matching phone query, 100 to
                            // 200 and 101 to 201, and reuses this same callbacks object.
                            String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
                            Bundle bundle = new Bundle();
                            bundle.putString(ContactsContract.Data.CONTACT_ID, contactId);
                            if (loader.getId() == contactPickRequestCode1) {
                                getLoaderManager().restartLoader(phoneQueryLoaderId1, bundle, this);
                            } else {
                                getLoaderManager().restartLoader(phoneQueryLoaderId2, bundle, this);
                            }
                            break;
                        case phoneQueryLoaderId1:
                        case phoneQueryLoaderId2:
                            String contactName = cursor.getString(
                                    cursor.getColumnIndex(ContactsContract.Data.DISPLAY_NAME));
                            String contactMobile = cursor.getString(
                                    cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                            // The pick is rejected when the name or the number is empty.
                            if (TextUtils.isEmpty(contactName) || TextUtils.isEmpty(contactMobile)) {
                                CommonUtil.showToast(RelationInfoActivity.this,
                                        R.string.tip_select_contact_error);
                                return;
                            }

                            // Rejects the signed-in user's own number by exact string comparison
                            // with user_login. A null login skips this check.
                            String myMobile = ((UApplication) getApplication())
                                    .getUserInfo().user_login;
                            if (myMobile != null && myMobile.equals(contactMobile)) {
                                CommonUtil.showToast(RelationInfoActivity.this,
                                        R.string.tip_self_contact);
                                return;
                            }

                            // A pick that matches the other slot in both name and number is
                            // rejected. The same name with a different number is accepted.
                            if (loader.getId() == phoneQueryLoaderId1) {
                                RelationInfo otherRelation = getRelation2Info();
                                if (otherRelation != null
                                        && contactName.equals(otherRelation.contact_name)
                                        && contactMobile.equals(otherRelation.contact_mobile)) {
                                    CommonUtil.showToast(RelationInfoActivity.this,
                                            R.string.tip_same_contact);
                                    return;
                                }

                                // A new RelationInfo replaces the slot but keeps the relationship
                                // code already chosen for it, so picking a contact does not reset
                                // the relationship.
                                RelationInfo info = new RelationInfo(contactName, contactMobile);
                                info.relationship = getRelation1Info().relationship;
                                setRelation1Info(info);
                            } else {
                                RelationInfo otherRelation = getRelation1Info();
                                if (otherRelation != null
                                        && contactName.equals(otherRelation.contact_name)
                                        && contactMobile.equals(otherRelation.contact_mobile)) {
                                    CommonUtil.showToast(RelationInfoActivity.this,
                                            R.string.tip_same_contact);
                                    return;
                                }

                                RelationInfo info = new RelationInfo(contactName, contactMobile);
                                info.relationship = getRelation2Info().relationship;
                                setRelation2Info(info);
                            }
                            break;
                    }
                }
            }
        }
    };

///////////////////////////////////////////////////////////////////////////
// RelationContract.RelationView's callbacks
///////////////////////////////////////////////////////////////////////////

    @Override
    public void showReloadDialog() {
        // Confirming forces a reload through the presenter. Cancelling closes the screen.
        ConfirmDialog.showConfirm(this, R.string.hint_reload, new ConfirmDialog.ConfirmCallback() {
            @Override
            public void onConfirm() {
                presenter.loadRelation(true);
            }

            @Override
            public void onCancel() {
                finish();
            }
        });
    }

    /**
     * Fills the form from loaded data and applies the edit lock. Stored codes become dialog
     * positions through the inverse of the dialog mapping: first-slot "3" selects position 2, and
     * second-slot "5" selects position 1. A null relation leaves its slot as it was.
     */
    @Override
    public void showRelationWithFlag(RelationInfo relation1, RelationInfo relation2, boolean editable) {
        if (relation1 != null) {
            setRelation1Info(relation1);
            if (!TextUtils.isEmpty(relation1.relationship)) {
                getRelationDialog1().setSelectedPosition(Integer.parseInt(relation1.relationship) - 1);
            }
        }

        if (relation2 != null) {
            setRelation2Info(relation2);
            if (!TextUtils.isEmpty(relation2.relationship)) {
                getRelationDialog2().setSelectedPosition(Integer.parseInt(relation2.relationship) - 4);
            }
        }

        this.editable = editable;
        updateEditableState();
    }

    @Override
    public void showRelationSaved(RelationInfo relation1, RelationInfo relation2) {
        // Posts two GrabEvents and the saved group so other subscribers see the change, then
        // closes the screen.
        EventBusUtils.post(new GrabEvent(3));
        EventBusUtils.post(new GrabEvent(2));
        EventBusUtils.post(new RelationInfoGroup(relation1, relation2));

        finish();
    }

///////////////////////////////////////////////////////////////////////////
// Form item
///////////////////////////////////////////////////////////////////////////

    private RelationInfo getRelation1Info() {
        return binding.getFirstContact();
    }

    private void setRelation1Info(RelationInfo relation1) {
        binding.setFirstContact(relation1);
    }

    private RelationInfo getRelation2Info() {
        return binding.getSecondContact();
    }

    private void setRelation2Info(RelationInfo relation2) {
        binding.setSecondContact(relation2);
    }

    /**
     * Built on first use and reused after that. Choosing position p stores String.valueOf(p + 1)
     * in slot one, so position 0 becomes "1".
     */
    private SingleChooseDialog getRelationDialog1() {
        if (relation1Dialog == null) {
            relation1Dialog = new SingleChooseDialog(this, R.string.title_choose_relationship,
                    relationshipOptions1, new SingleChooseDialog.SingleChooseListener() {
                @Override
                public void onSelected(int position) {
                    // Changes the current object and sets it back so that the binding refreshes
                    // the displayed value.
                    RelationInfo info = getRelation1Info();
                    info.relationship = String.valueOf(position + 1);
                    setRelation1Info(info);
                }
            });
        }

        return relation1Dialog;
    }

    private SingleChooseDialog getRelationDialog2() {
        if (relation2Dialog == null) {
            // Uses an offset of 4, so position 0 stores "4" and position 2 stores "6".
            relation2Dialog = new SingleChooseDialog(this, R.string.title_choose_relationship,
                    relationshipOptions2, new SingleChooseDialog.SingleChooseListener() {
                @Override
                public void onSelected(int position) {
                    RelationInfo info = getRelation2Info();
                    info.relationship = String.valueOf(position + 4);
                    setRelation2Info(info);
                }
            });
        }

        return relation2Dialog;
    }

    /**
     * Adds a ButtonEnableWatcher for the submit button and one HintTextItem for each of the six
     * text views, all with the same hint text, then starts the validator. FormValidator and its
     * items decide when the button is enabled.
     */
    private void setupHintFields() {
        FormValidator hintValidator = new FormValidator(6);
        hintValidator.add(new ButtonEnableWatcher(binding.submitButton));
        String hint = getString(R.string.hint_click_to_select);
        hintValidator.add(new HintTextItem(binding.tvFirstRelation, hint));
        hintValidator.add(new HintTextItem(binding.tvFirstName, hint));
        hintValidator.add(new HintTextItem(binding.tvFirstPhone, hint));
        hintValidator.add(new HintTextItem(binding.tvSecondRelation, hint));
        hintValidator.add(new HintTextItem(binding.tvSecondName, hint));
        hintValidator.add(new HintTextItem(binding.tvSecondPhone, hint));
        hintValidator.start();
    }

    @Override
    public void onBackPressed() {
        // Cancel is logged only in fresh-entry mode. Query mode clears logCancelOnBack.
        if (logCancelOnBack) {
            Analytics.logCancel(this, getClass().getSimpleName());
        }
        super.onBackPressed();
    }
}
