/*
 * Shows the card's ID number, formatted, and its start_card text from the IDResponse passed in
 * arguments, with an editable name field. On confirm a name that passes IDCard.isChinaName is
 * stored with the ID number in SuperBuilder's static fields, the host's back stack is popped and
 * showLive is called with MODE_AUTH; any other name only raises a toast.
 */
package com.lorritor.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lorritor.R;
import com.lorritor.api.SuperBuilder;
import com.lorritor.module.IDResponse;
import com.lorritor.util.IDCard;
import com.lorritor.util.Utils;

public class ConfirmFragment extends BaseFragment {

    private IDResponse idResponse;
    private EditText etName;

    /**
     * The response travels as a Serializable and is read back under the same key in onAttach.
     */
    public static ConfirmFragment newInstance(IDResponse response) {
        ConfirmFragment fragment = new ConfirmFragment();
        Bundle args = new Bundle();
        args.putSerializable("result", response);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Read in onAttach so idResponse is ready before onCreateView uses it.
        idResponse = (IDResponse) getArguments().getSerializable("result");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.super_fragment_confirm, container, false);
        initLayout(view);
        return view;
    }

    private void initLayout(View view) {
        etName = (EditText) view.findViewById(R.id.et_name);
        // A name already held in SuperBuilder.ID_NAME wins over the recognised id_name.
        if (TextUtils.isEmpty(SuperBuilder.ID_NAME)) {
            etName.setText(idResponse.id_name);
        } else {
            etName.setText(SuperBuilder.ID_NAME);
        }
        TextView tvValid = ((TextView) view.findViewById(R.id.tv_valid));
        TextView tvCode = ((TextView) view.findViewById(R.id.tv_id));

        tvCode.setText(IDCard.formatIDCardNumber(idResponse.id_no));
        tvValid.setText(idResponse.start_card);

        view.findViewById(R.id.tv_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });
    }

    private void confirm() {
        // The trimmed text is both checked and stored, so surrounding spaces never reach ID_NAME.
        if (IDCard.isChinaName(etName.getText().toString().trim())) {
            Utils.hideInput(mHost, etName.getApplicationWindowToken());
            SuperBuilder.ID_NAME = etName.getText().toString().trim();
            SuperBuilder.ID_NO = idResponse.id_no;
            mHost.getFragmentManager().popBackStack();
            mHost.showLive(SuperBuilder.MODE_AUTH);
        } else {
            Toast.makeText(getActivity(), R.string.super_invalid_id_name_input, Toast.LENGTH_LONG).show();
        }
    }
}
