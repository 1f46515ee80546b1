/*
 * Shows the community phone book. The list loads once when the view is created: a POST sends the
 * stored communityID, and the reply is parsed as a JSON array of sections. Each section holds a
 * "listPhone" array whose items carry a "phone" string. A tap reported by PhoneAdapter opens a
 * confirm dialog, and confirming goes through the CALL_PHONE permission check before a direct call
 * is placed.
 */
package com.melvano.wyEhome.ui.main;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.android.volley.ext.HttpCallback;
import com.android.volley.ext.RequestInfo;
import com.android.volley.ext.tools.HttpTools;
import com.melvano.widget.pinnedheaderlistview.PinnedHeaderListView;
import com.melvano.wyEhome.R;
import com.melvano.wyEhome.adapter.phone.PhoneAdapter;
import com.melvano.wyEhome.common.ApiParams;
import com.melvano.wyEhome.common.AppSetting;
import com.melvano.wyEhome.common.VolleyApi;
import com.melvano.wyEhome.ui.main.profile.CommonDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;

/**
 * 社区电话簿：按类型分组列出小区的电话，点一个号码询问后拨打
 */
@RuntimePermissions
public class PhoneFragment extends Fragment implements PhoneAdapter.OnRightClickListener {
    private PinnedHeaderListView listView;
    /**
     * It starts as an empty array, so a tap arriving before the load ends fails the lookup in
     * onRightClick and is ignored.
     */
    private JSONArray phones = new JSONArray();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_phone, container, false);
        listView = (PinnedHeaderListView) view.findViewById(R.id.lv_phone);
        // The request is issued on every view creation, so recreating the view reloads the list.
        loadPhones();
        return view;
    }

    private void loadPhones() {
        RequestInfo requestInfo = new RequestInfo(VolleyApi.URL_HOME + VolleyApi.ACTION_COM_PHONE,
                new ApiParams().with("communityId", String.valueOf(AppSetting.getValueFromAppSetting("communityID"))));
        new HttpTools(getContext()).post(requestInfo, new HttpCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onResult(String result) {
                try {
                    // On a parse failure the old array and adapter are kept and only a
                    // network-error toast is shown.
                    phones = new JSONArray(result);
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getContext(), R.string.net_error, Toast.LENGTH_SHORT).show();
                    return;
                }
                // A new adapter is built over the freshly parsed array, and this fragment is
                // registered to receive its right-side clicks.
                PhoneAdapter adapter = new PhoneAdapter(phones, getContext());
                adapter.setRightClickListener(PhoneFragment.this);
                listView.setAdapter(adapter);
            }

            @Override
            public void onError(Exception e) {
                Toast.makeText(getContext(), R.string.net_error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled() {
            }

            @Override
            public void onLoading(long count, long current) {
            }
        });
    }

    /**
     * section and position index into phones and then into that section's "listPhone" array.
     */
    @Override
    public void onRightClick(int section, int position, int id) {
        final String phone;
        try {
            // Example: section 1, position 0 reads phones[1].listPhone[0].phone.
            phone = ((JSONObject) phones.getJSONObject(section).getJSONArray("listPhone").get(position)).getString("phone");
        } catch (JSONException e) {
            // Any missing section, index or key ends the method quietly with no dialog.
            return;
        }
        final CommonDialog dialog = new CommonDialog(getActivity());
        dialog.setTitle(getString(R.string.contact_us)).setContent(phone).setRightBtnText(getString(R.string.call))
                .setRightOnclick(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        // The dialog closes first. The generated dispatcher then calls showPhone
                        // only once CALL_PHONE is granted, asking the user for it if needed.
                        PhoneFragmentPermissionsDispatcher.showPhoneWithCheck(PhoneFragment.this, phone);
                    }
                }).setLeftOnclick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        }).show();
    }

    @NeedsPermission(Manifest.permission.CALL_PHONE)
    void showPhone(String tel) {
        // ACTION_CALL places the call at once, without the dialer's own confirmation, which is why
        // CALL_PHONE is required.
        startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + tel)));
    }

    @OnPermissionDenied(Manifest.permission.CALL_PHONE)
    void onPhoneDenied() {
        Toast.makeText(getContext(), R.string.permission_phone_denied, Toast.LENGTH_SHORT).show();
    }

    @OnNeverAskAgain(Manifest.permission.CALL_PHONE)
    void onPhoneNeverAskAgain() {
        Toast.makeText(getContext(), R.string.permission_phone_never_askagain, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // This forwards grant results so the dispatcher can run showPhone or one of the refusal
        // toasts.
        PhoneFragmentPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }
}
