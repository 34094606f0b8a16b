/*
 * Turns a layout resource into its generated binding object for the data binding runtime. The
 * lookup runs in two steps that must agree. getLayoutId maps the tag string stored on a layout's
 * root view to an R.layout id, and getDataBinder maps that id to a new binding built over the
 * inflated view. Every layout listed in one must also be listed in the other. An id or tag that
 * neither knows gives null or 0 rather than an exception, and the multi-root lookup and the
 * BR-name lookup return null for every input.
 */
package android.databinding;

import android.view.View;

import com.garvetor.ULife.R;
import com.garvetor.ULife.binding.ActivityHomepageBinding;
import com.garvetor.ULife.binding.ActivityIdentityAuthBinding;
import com.garvetor.ULife.binding.ActivityJobInfoBinding;
import com.garvetor.ULife.binding.ActivityLoginBinding;
import com.garvetor.ULife.binding.ActivityMaterialCompleteBinding;
import com.garvetor.ULife.binding.ActivityMaterialShowBinding;
import com.garvetor.ULife.binding.ActivityOrderCashDetailBinding;
import com.garvetor.ULife.binding.ActivityOrderConsumeDetailBinding;
import com.garvetor.ULife.binding.ActivityOrderListBinding;
import com.garvetor.ULife.binding.ActivityPartRepayBinding;
import com.garvetor.ULife.binding.ActivityPersonalInfoBinding;
import com.garvetor.ULife.binding.ActivityPhoneCheckBinding;
import com.garvetor.ULife.binding.ActivityRedPacketBinding;
import com.garvetor.ULife.binding.ActivityRedPacketSelectBinding;
import com.garvetor.ULife.binding.ActivitySuggestionBinding;
import com.garvetor.ULife.binding.ActivityTabBinding;
import com.garvetor.ULife.binding.BankAddStep1Binding;
import com.garvetor.ULife.binding.BankAddStep2Binding;
import com.garvetor.ULife.binding.BankListActivityBinding;
import com.garvetor.ULife.binding.BorrowActivityBinding;
import com.garvetor.ULife.binding.DefaultEmptyItemBinding;
import com.garvetor.ULife.binding.DynamicListActivityBinding;
import com.garvetor.ULife.binding.EmptyItemBinding;
import com.garvetor.ULife.binding.EmptyRedPacketItemBinding;
import com.garvetor.ULife.binding.GuideActivityBinding;
import com.garvetor.ULife.binding.HomeFragmentBinding;
import com.garvetor.ULife.binding.ListFragmentBinding;
import com.garvetor.ULife.binding.MineFragmentBinding;
import com.garvetor.ULife.binding.OrderCashDetailBinding;
import com.garvetor.ULife.binding.OrderCashHintBinding;
import com.garvetor.ULife.binding.OrderConsumeHintBinding;
import com.garvetor.ULife.binding.RedPacketItemBinding;
import com.garvetor.ULife.binding.RelationInfoBinding;
import com.garvetor.ULife.binding.RepayBinding;
import com.garvetor.ULife.binding.RepayDetailHintBinding;
import com.garvetor.ULife.binding.RepayPlanFragmentBinding;
import com.garvetor.ULife.binding.SchoolInfoBinding;
import com.garvetor.ULife.binding.SerfeeHintBinding;
import com.garvetor.ULife.binding.SettingBinding;
import com.garvetor.ULife.binding.VcodeCannotReceiveHintBinding;

/**
 * What the data binding compiler writes into an app: maps each layout to its binding class.
 * DataBindingUtil creates it and asks it for the binding of an inflated layout.
 */
class DataBinderMapper {
    static final int TARGET_MIN_SDK = 19;

    /**
     * Builds the binding for a single-root layout by testing layoutId against each known layout in
     * turn, and the first equal id wins. Resource ids are unique, so the order only changes how
     * many tests run. Each call constructs a fresh binding over the given view and component, so
     * calling twice gives two objects over the same view. An id not listed falls through to null,
     * which callers must handle.
     */
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // aapt links with --non-constant-id, so the layout ids are compared one by one, not switched on.
        if (layoutId == R.layout.activity_homepage) return new ActivityHomepageBinding(bindingComponent, view);
        if (layoutId == R.layout.activity_identity_auth) return new ActivityIdentityAuthBinding(bindingComponent, view);
        if (layoutId == R.layout.activity_job_info) return new ActivityJobInfoBinding(bindingComponent, view);
        if (layoutId == R.layout.activity_login) return new ActivityLoginBinding(bindingComponent, view);
        if (layoutId == R.layout.activity_material_complete) return new ActivityMaterialCompleteBinding(bindingComponent, view);
        if (layoutId == R.layout.activity_material_show) return new ActivityMaterialShowBinding(bindingComponent, view);
        // activity_order_cash_detail and layout_order_cash_detail are two layouts with two
        // bindings, ActivityOrderCashDetailBinding and OrderCashDetailBinding. Swapping them would
        // bind views to the wrong fields.
        if (layoutId == R.layout.activity_order_cash_detail) return new ActivityOrderCashDetailBinding(bindingComponent, view);
        if (layoutId == R.layout.activity_order_consume_detail) return new ActivityOrderConsumeDetailBinding(bindingComponent, view);
        if (layoutId == R.layout.activity_order_list) return new ActivityOrderListBinding(bindingComponent, view);
        if (layoutId == R.layout.activity_part_repay) return new ActivityPartRepayBinding(bindingComponent, view);
        if (layoutId == R.layout.activity_personal_info) return new ActivityPersonalInfoBinding(bindingComponent, view);
        if (layoutId == R.layout.activity_phone_check) return new ActivityPhoneCheckBinding(bindingComponent, view);
        if (layoutId == R.layout.activity_red_packet) return new ActivityRedPacketBinding(bindingComponent, view);
        if (layoutId == R.layout.activity_red_packet_select) return new ActivityRedPacketSelectBinding(bindingComponent, view);
        if (layoutId == R.layout.activity_suggestion) return new ActivitySuggestionBinding(bindingComponent, view);
        if (layoutId == R.layout.activity_tab) return new ActivityTabBinding(bindingComponent, view);
        // Binding class names here do not always follow the layout file name:
        // fragment_bank_add_step1 builds BankAddStep1Binding. A new entry must name the class the
        // generator gave that layout, not one built from the file name.
        if (layoutId == R.layout.fragment_bank_add_step1) return new BankAddStep1Binding(bindingComponent, view);
        if (layoutId == R.layout.fragment_bank_add_step2) return new BankAddStep2Binding(bindingComponent, view);
        if (layoutId == R.layout.activity_bank_list) return new BankListActivityBinding(bindingComponent, view);
        if (layoutId == R.layout.activity_borrow) return new BorrowActivityBinding(bindingComponent, view);
        if (layoutId == R.layout.item_default_empty) return new DefaultEmptyItemBinding(bindingComponent, view);
        if (layoutId == R.layout.activity_dynamic_list) return new DynamicListActivityBinding(bindingComponent, view);
        // item_empty and item_default_empty are separate layouts with separate bindings,
        // EmptyItemBinding and DefaultEmptyItemBinding.
        if (layoutId == R.layout.item_empty) return new EmptyItemBinding(bindingComponent, view);
        if (layoutId == R.layout.item_empty_red_packet) return new EmptyRedPacketItemBinding(bindingComponent, view);
        if (layoutId == R.layout.activity_guide) return new GuideActivityBinding(bindingComponent, view);
        if (layoutId == R.layout.fragment_home) return new HomeFragmentBinding(bindingComponent, view);
        if (layoutId == R.layout.fragment_list) return new ListFragmentBinding(bindingComponent, view);
        if (layoutId == R.layout.fragment_mine) return new MineFragmentBinding(bindingComponent, view);
        if (layoutId == R.layout.layout_order_cash_detail) return new OrderCashDetailBinding(bindingComponent, view);
        if (layoutId == R.layout.dialog_order_cash_hint) return new OrderCashHintBinding(bindingComponent, view);
        if (layoutId == R.layout.dialog_order_consume_hint) return new OrderConsumeHintBinding(bindingComponent, view);
        if (layoutId == R.layout.item_red_packet) return new RedPacketItemBinding(bindingComponent, view);
        if (layoutId == R.layout.activity_relation_info) return new RelationInfoBinding(bindingComponent, view);
        if (layoutId == R.layout.activity_repay) return new RepayBinding(bindingComponent, view);
        if (layoutId == R.layout.dialog_repay_detail_hint) return new RepayDetailHintBinding(bindingComponent, view);
        if (layoutId == R.layout.fragment_repay_plan) return new RepayPlanFragmentBinding(bindingComponent, view);
        if (layoutId == R.layout.activity_school_info) return new SchoolInfoBinding(bindingComponent, view);
        // The serfee hint dialog is a layout of its own: dialog_order_cash_hint_serfee gets
        // SerfeeHintBinding, while dialog_order_cash_hint gets OrderCashHintBinding.
        if (layoutId == R.layout.dialog_order_cash_hint_serfee) return new SerfeeHintBinding(bindingComponent, view);
        if (layoutId == R.layout.activity_setting) return new SettingBinding(bindingComponent, view);
        if (layoutId == R.layout.dialog_vcode_cannot_receive_hint) return new VcodeCannotReceiveHintBinding(bindingComponent, view);
        // Reached for any layout without a binding here, including plain layouts such as
        // activity_about, which AboutActivity inflates with setContentView and never binds.
        return null;
    }

    /**
     * Never builds a binding: whatever views and id are passed, null comes back, so none of the
     * layouts listed above is served through this multi-view path.
     */
    ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        return null;
    }

    int getLayoutId(String tag) {
        // The null check must come first: a switch on a String calls hashCode on it, so a null tag
        // would throw NullPointerException instead of returning 0.
        if (tag == null) {
            return 0;
        }
        // Cases compare the whole string, so a tag that is only a prefix of another never matches
        // by accident: "layout/item_empty_0" and "layout/item_empty_red_packet_0" each reach only
        // their own case. Duplicate labels would not compile, which keeps each tag mapped once.
        switch (tag) {
            // Each case returns the R.layout constant named by the text between "layout/" and
            // "_0". The two lists keep the same layouts in the same order, which makes a missing
            // pair easy to spot.
            case "layout/activity_homepage_0":
                return R.layout.activity_homepage;
            case "layout/activity_identity_auth_0":
                return R.layout.activity_identity_auth;
            case "layout/activity_job_info_0":
                return R.layout.activity_job_info;
            case "layout/activity_login_0":
                return R.layout.activity_login;
            case "layout/activity_material_complete_0":
                return R.layout.activity_material_complete;
            case "layout/activity_material_show_0":
                return R.layout.activity_material_show;
            case "layout/activity_order_cash_detail_0":
                return R.layout.activity_order_cash_detail;
            case "layout/activity_order_consume_detail_0":
                return R.layout.activity_order_consume_detail;
            case "layout/activity_order_list_0":
                return R.layout.activity_order_list;
            case "layout/activity_part_repay_0":
                return R.layout.activity_part_repay;
            case "layout/activity_personal_info_0":
                return R.layout.activity_personal_info;
            case "layout/activity_phone_check_0":
                return R.layout.activity_phone_check;
            case "layout/activity_red_packet_0":
                return R.layout.activity_red_packet;
            case "layout/activity_red_packet_select_0":
                return R.layout.activity_red_packet_select;
            case "layout/activity_suggestion_0":
                return R.layout.activity_suggestion;
            case "layout/activity_tab_0":
                return R.layout.activity_tab;
            // The tag carries the layout file name, not the binding class name:
            // "layout/fragment_bank_add_step1_0" leads to BankAddStep1Binding.
            case "layout/fragment_bank_add_step1_0":
                return R.layout.fragment_bank_add_step1;
            case "layout/fragment_bank_add_step2_0":
                return R.layout.fragment_bank_add_step2;
            case "layout/activity_bank_list_0":
                return R.layout.activity_bank_list;
            case "layout/activity_borrow_0":
                return R.layout.activity_borrow;
            case "layout/item_default_empty_0":
                return R.layout.item_default_empty;
            case "layout/activity_dynamic_list_0":
                return R.layout.activity_dynamic_list;
            case "layout/item_empty_0":
                return R.layout.item_empty;
            case "layout/item_empty_red_packet_0":
                return R.layout.item_empty_red_packet;
            case "layout/activity_guide_0":
                return R.layout.activity_guide;
            case "layout/fragment_home_0":
                return R.layout.fragment_home;
            case "layout/fragment_list_0":
                return R.layout.fragment_list;
            case "layout/fragment_mine_0":
                return R.layout.fragment_mine;
            case "layout/layout_order_cash_detail_0":
                return R.layout.layout_order_cash_detail;
            case "layout/dialog_order_cash_hint_0":
                return R.layout.dialog_order_cash_hint;
            case "layout/dialog_order_consume_hint_0":
                return R.layout.dialog_order_consume_hint;
            case "layout/item_red_packet_0":
                return R.layout.item_red_packet;
            case "layout/activity_relation_info_0":
                return R.layout.activity_relation_info;
            case "layout/activity_repay_0":
                return R.layout.activity_repay;
            case "layout/dialog_repay_detail_hint_0":
                return R.layout.dialog_repay_detail_hint;
            case "layout/fragment_repay_plan_0":
                return R.layout.fragment_repay_plan;
            case "layout/activity_school_info_0":
                return R.layout.activity_school_info;
            case "layout/dialog_order_cash_hint_serfee_0":
                return R.layout.dialog_order_cash_hint_serfee;
            case "layout/activity_setting_0":
                return R.layout.activity_setting;
            case "layout/dialog_vcode_cannot_receive_hint_0":
                return R.layout.dialog_vcode_cannot_receive_hint;
        }
        // Any tag the switch does not know lands here and yields 0, including the same file name
        // with another suffix such as "_1".
        return 0;
    }

    /**
     * Returns null for every id, so no name for a BR field is given out from this class.
     */
    String convertBrIdToString(int id) {
        return null;
    }
}
