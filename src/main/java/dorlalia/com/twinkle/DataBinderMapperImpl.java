/*
 * Turns an Android layout resource id and its inflated root view into the matching data binding
 * object for that layout. A static SparseIntArray maps each R.layout id to a dense local number
 * from 1 to 92. getDataBinder looks that number up, requires the view to carry a tag, and splits
 * the range at 50 to pick one of two switch helpers. Each helper compares the tag with the one
 * string its layout expects and constructs the paired binding class, or throws
 * IllegalArgumentException on a mismatch. Layout ids that are not in the table yield null, and
 * collectDependencies adds the library's baseAdapters mapper alongside this one.
 */
package dorlalia.com.twinkle;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;

import java.util.ArrayList;
import java.util.List;

import dorlalia.com.twinkle.binding.AccountStatusBinding;
import dorlalia.com.twinkle.binding.ActionButtonsBinding;
import dorlalia.com.twinkle.binding.ActivityAddProfileDetailsBinding;
import dorlalia.com.twinkle.binding.ActivityInviteBinding;
import dorlalia.com.twinkle.binding.ActivityPhotoManagerBinding;
import dorlalia.com.twinkle.binding.AppSettingsBinding2;
import dorlalia.com.twinkle.binding.CellConnectionBinding;
import dorlalia.com.twinkle.binding.CellConversationMediamessageBinding;
import dorlalia.com.twinkle.binding.ConversationBinding2;
import dorlalia.com.twinkle.binding.CreateProfileBinding2;
import dorlalia.com.twinkle.binding.CreateProfileBinding4;
import dorlalia.com.twinkle.binding.CreateProfileBinding6;
import dorlalia.com.twinkle.binding.DrugsSpinnerBinding;
import dorlalia.com.twinkle.binding.EducationFormBinding;
import dorlalia.com.twinkle.binding.EditProfileActivityBinding;
import dorlalia.com.twinkle.binding.EditProfileBinding2;
import dorlalia.com.twinkle.binding.EditProfileBindingImpl;
import dorlalia.com.twinkle.binding.EditProfileOptionalBindingImpl;
import dorlalia.com.twinkle.binding.EditSpinnerFormBinding;
import dorlalia.com.twinkle.binding.EthnicitySpinnerBinding;
import dorlalia.com.twinkle.binding.ExpiryBannerBinding;
import dorlalia.com.twinkle.binding.FabLayoutBindingImpl;
import dorlalia.com.twinkle.binding.FewUsersWarningViewBinding;
import dorlalia.com.twinkle.binding.FilterAlcoholBinding;
import dorlalia.com.twinkle.binding.FilterCardBindingImpl;
import dorlalia.com.twinkle.binding.FilterEduBinding;
import dorlalia.com.twinkle.binding.FilterSexualityBinding;
import dorlalia.com.twinkle.binding.FitnessLevelBinding;
import dorlalia.com.twinkle.binding.FrequencySpinnerBindingImpl;
import dorlalia.com.twinkle.binding.GenderHelpBindingImpl;
import dorlalia.com.twinkle.binding.HeightBindingImpl;
import dorlalia.com.twinkle.binding.IconHeaderViewBinding;
import dorlalia.com.twinkle.binding.ImageBinding2;
import dorlalia.com.twinkle.binding.ImageOnlyBinding;
import dorlalia.com.twinkle.binding.ItemBinding;
import dorlalia.com.twinkle.binding.LoadingCellBinding;
import dorlalia.com.twinkle.binding.LoginActivityBinding;
import dorlalia.com.twinkle.binding.MatchFilterBinding2;
import dorlalia.com.twinkle.binding.MatchFilterCardBinding;
import dorlalia.com.twinkle.binding.MatchFilterCardBinding2;
import dorlalia.com.twinkle.binding.MatchFilterCardBinding3;
import dorlalia.com.twinkle.binding.MatchFilterFormBinding;
import dorlalia.com.twinkle.binding.MatchFilterSettingsBindingImpl;
import dorlalia.com.twinkle.binding.MatchFilterSettingsBindingImpl2;
import dorlalia.com.twinkle.binding.MatchFiltersBinding2;
import dorlalia.com.twinkle.binding.MatchFiltersBindingImpl;
import dorlalia.com.twinkle.binding.MatchFiltersBindingImpl2;
import dorlalia.com.twinkle.binding.MatchFiltersBindingImpl3;
import dorlalia.com.twinkle.binding.MatchFiltersCardBinding;
import dorlalia.com.twinkle.binding.MatchPlayBinding5;
import dorlalia.com.twinkle.binding.MatchPlayBinding8;
import dorlalia.com.twinkle.binding.MatchPlayBindingImpl;
import dorlalia.com.twinkle.binding.MatchPlayBindingImpl2;
import dorlalia.com.twinkle.binding.MatchPlayBindingImpl3;
import dorlalia.com.twinkle.binding.MatchPlayButtonsBinding;
import dorlalia.com.twinkle.binding.MatchPlayItemBinding;
import dorlalia.com.twinkle.binding.MatchPlayProfileBinding;
import dorlalia.com.twinkle.binding.MatchingGendersBinding;
import dorlalia.com.twinkle.binding.MessageItemBindingImpl;
import dorlalia.com.twinkle.binding.MessageItemBindingImpl2;
import dorlalia.com.twinkle.binding.NoteEditBindingImpl;
import dorlalia.com.twinkle.binding.OffspringSpinnerBinding;
import dorlalia.com.twinkle.binding.OnlineStatusBinding;
import dorlalia.com.twinkle.binding.PagerBinding;
import dorlalia.com.twinkle.binding.PhotoItemBinding2;
import dorlalia.com.twinkle.binding.PhotoMessageBindingImpl;
import dorlalia.com.twinkle.binding.PhotoPagerItemBindingImpl;
import dorlalia.com.twinkle.binding.PoliticsSpinnerBinding;
import dorlalia.com.twinkle.binding.PremiumBinding;
import dorlalia.com.twinkle.binding.PremiumFeatureBindingImpl;
import dorlalia.com.twinkle.binding.ProfileDetailBinding2;
import dorlalia.com.twinkle.binding.ProfileDetailsBinding;
import dorlalia.com.twinkle.binding.ProfileFormBinding;
import dorlalia.com.twinkle.binding.ProfileHeaderBinding;
import dorlalia.com.twinkle.binding.ProgressOverlayBinding;
import dorlalia.com.twinkle.binding.ProspectItemBinding;
import dorlalia.com.twinkle.binding.RecyclerBindingImpl;
import dorlalia.com.twinkle.binding.ReligionSpinnerBinding;
import dorlalia.com.twinkle.binding.ReligiousnessSpinnerBinding;
import dorlalia.com.twinkle.binding.ShoutBinding2;
import dorlalia.com.twinkle.binding.SizeComparisonBindingImpl;
import dorlalia.com.twinkle.binding.SmokingFilterBinding;
import dorlalia.com.twinkle.binding.SmokingSpinnerBinding;
import dorlalia.com.twinkle.binding.SupportFormViewBinding;
import dorlalia.com.twinkle.binding.TabLayoutBindingImpl;
import dorlalia.com.twinkle.binding.TextAndButtonsBindingImpl;
import dorlalia.com.twinkle.binding.TextBinding;
import dorlalia.com.twinkle.binding.TextOnlyBinding;
import dorlalia.com.twinkle.binding.TitleBinding;
import dorlalia.com.twinkle.binding.UpdateRequiredBinding2;
import dorlalia.com.twinkle.binding.ViewPagerBinding2;
import dorlalia.com.twinkle.binding.WebViewBindingImpl;

/**
 * The data binding library calls this DataBinderMapper subclass to get bindings. It has no
 * instance fields, only the static lookup table, so every instance behaves the same and no call
 * changes state that a later call reads.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local layout numbers start at 1 and run without gaps to 92. Zero is left unused because
   * SparseIntArray.get returns 0 for a missing key, and getDataBinder reads 0 as "not one of
   * ours". Adding a layout needs four changes: a new constant, a put in the static block, a case
   * in the helper that owns its number, and its tag literal.
   */
  private static final int LAYOUT_ACTIONBARCUSTOMAVATAR = 1;

  private static final int LAYOUT_ACTIVITYADDPROFILEDETAILFORMATCHFILTER = 2;

  private static final int LAYOUT_ACTIVITYADDPROFILEDETAILS = 3;

  private static final int LAYOUT_ACTIVITYCLOSEACCOUNT = 4;

  private static final int LAYOUT_ACTIVITYCONNECTIONS = 5;

  private static final int LAYOUT_ACTIVITYCONVERSATION = 6;

  private static final int LAYOUT_ACTIVITYCREDITS = 7;

  private static final int LAYOUT_ACTIVITYEDITPROFILE = 8;

  private static final int LAYOUT_ACTIVITYFEWUSERSWARNING = 9;

  private static final int LAYOUT_ACTIVITYGENDERHELP = 10;

  private static final int LAYOUT_ACTIVITYHELP = 11;

  private static final int LAYOUT_ACTIVITYIGTOKENEXPIRATION = 12;

  private static final int LAYOUT_ACTIVITYINVITE = 13;

  private static final int LAYOUT_ACTIVITYMATCHFILTERS = 14;

  private static final int LAYOUT_ACTIVITYMATCHPLAY = 15;

  private static final int LAYOUT_ACTIVITYPHOTOMANAGER = 16;

  private static final int LAYOUT_ACTIVITYPHOTOTOOSMALL = 17;

  private static final int LAYOUT_ACTIVITYPREMIUMFEATURE = 18;

  private static final int LAYOUT_ACTIVITYPROSPECTS = 19;

  private static final int LAYOUT_ACTIVITYREGISTER = 20;

  private static final int LAYOUT_ACTIVITYSETTINGS = 21;

  private static final int LAYOUT_ACTIVITYSUPPORT = 22;

  private static final int LAYOUT_ACTIVITYTRAVEL = 23;

  private static final int LAYOUT_ACTIVITYUNAUTHENTICATED = 24;

  private static final int LAYOUT_ACTIVITYUSERPROFILE = 25;

  private static final int LAYOUT_BOTTOMSHEETMENUITEM = 26;

  private static final int LAYOUT_CELLCONNECTION = 27;

  private static final int LAYOUT_CELLCONVERSATIONMEDIAMESSAGE = 28;

  private static final int LAYOUT_CELLCONVERSATIONMEDIAMESSAGEAVATAR = 29;

  private static final int LAYOUT_CELLCONVERSATIONMESSAGE = 30;

  private static final int LAYOUT_CELLCONVERSATIONMESSAGEAVATAR = 31;

  private static final int LAYOUT_CELLCONVERSATIONSYSTEMMESSAGE = 32;

  private static final int LAYOUT_CELLGRIDPHOTO = 33;

  private static final int LAYOUT_CELLGRIDPHOTO2 = 34;

  private static final int LAYOUT_CELLLOADING = 35;

  private static final int LAYOUT_CELLPHOTONAME = 36;

  private static final int LAYOUT_CELLPROSPECT = 37;

  private static final int LAYOUT_DIALOGCONNECTIG = 38;

  private static final int LAYOUT_DIALOGHEIGHT = 39;

  private static final int LAYOUT_FILTERALCOHOL = 40;

  private static final int LAYOUT_FILTERDRUGS = 41;

  private static final int LAYOUT_FILTEREDU = 42;

  private static final int LAYOUT_FILTERETHNICITY = 43;

  private static final int LAYOUT_FILTERFITNESS = 44;

  private static final int LAYOUT_FILTERFUZZ = 45;

  private static final int LAYOUT_FILTERHEIGHT = 46;

  private static final int LAYOUT_FILTERINTENT = 47;

  private static final int LAYOUT_FILTERMUTUALINTERESTS = 48;

  private static final int LAYOUT_FILTEROFFSPRING = 49;

  /**
   * 50 is the last number sent to createBindingForLayouts1To50, because (50 - 1) / 50 is 0.
   */
  private static final int LAYOUT_FILTERPOLITICS = 50;

  /**
   * 51 is the first number sent to createBindingForLayouts51To92, because (51 - 1) / 50 is 1.
   * Which helper a layout belongs to depends only on these values, not on the constant names.
   */
  private static final int LAYOUT_FILTERRELIGION = 51;

  private static final int LAYOUT_FILTERRELIGIOUSNESS = 52;

  private static final int LAYOUT_FILTERSEXUALITY = 53;

  private static final int LAYOUT_FILTERSMOKING = 54;

  /**
   * The constants follow the sorted order of the layout names, and so do the puts and cases. The
   * numbers are used only inside this class. A layout can therefore be inserted in sorted position
   * and the later ones renumbered. Any layout whose number crosses 50 during renumbering must then
   * move to the other helper's switch.
   */
  private static final int LAYOUT_FRAGMENTPROFILE = 55;

  private static final int LAYOUT_FRAGMENTZOOMPHOTO = 56;

  private static final int LAYOUT_HEADERCONVERSATIONDATE = 57;

  private static final int LAYOUT_INCLUDEEDITPROFOPTIONAL = 58;

  private static final int LAYOUT_MATCHPLAYCONNECTION = 59;

  private static final int LAYOUT_MATCHPLAYDISABLED = 60;

  private static final int LAYOUT_MATCHPLAYFEWUSERS = 61;

  private static final int LAYOUT_MATCHPLAYFEWUSERSLOWMEM = 62;

  private static final int LAYOUT_MATCHPLAYNEWACCOUNT = 63;

  private static final int LAYOUT_MATCHPLAYNOLOCATION = 64;

  private static final int LAYOUT_PAGEREG1 = 65;

  private static final int LAYOUT_PAGEREG2 = 66;

  private static final int LAYOUT_PAGEREG3 = 67;

  private static final int LAYOUT_PAGEREG4 = 68;

  /**
   * The stub_* layouts take the block from 69 to 83. All of them fall in the second helper.
   */
  private static final int LAYOUT_STUBALCOHOL = 69;

  private static final int LAYOUT_STUBDRUGS = 70;

  private static final int LAYOUT_STUBEDULEVEL = 71;

  private static final int LAYOUT_STUBETHNICITY = 72;

  private static final int LAYOUT_STUBFITNESS = 73;

  private static final int LAYOUT_STUBHEIGHT = 74;

  private static final int LAYOUT_STUBMATCHPLAYSHOUT = 75;

  private static final int LAYOUT_STUBOFFSPRING = 76;

  private static final int LAYOUT_STUBPOLITICS = 77;

  private static final int LAYOUT_STUBPROFILEINSTAGRAM = 78;

  private static final int LAYOUT_STUBPROFILEMOREDETAILS = 79;

  private static final int LAYOUT_STUBRELIGION = 80;

  private static final int LAYOUT_STUBRELIGIOUSNESS = 81;

  private static final int LAYOUT_STUBSHOUTEDITOR = 82;

  private static final int LAYOUT_STUBSMOKING = 83;

  private static final int LAYOUT_TABEDITPROFBASICS = 84;

  private static final int LAYOUT_TABEDITPROFDETAILS = 85;

  private static final int LAYOUT_TABEDITPROFINTERESTS = 86;

  private static final int LAYOUT_TABEDITPROFSOCIAL = 87;

  private static final int LAYOUT_UPDATEREQUIRED = 88;

  private static final int LAYOUT_VIEWLOADING = 89;

  private static final int LAYOUT_VIEWPREMIUMFEATURE = 90;

  private static final int LAYOUT_VIEWPROSPECTS = 91;

  /**
   * 92 is the highest number, and (92 - 1) / 50 is 1, so it still lands in the second helper. A
   * number of 101 or more would give code 2, which matches no case in getDataBinder and returns
   * null.
   */
  private static final int LAYOUT_VIEWRVEMPTY = 92;

  /**
   * Maps R.layout resource ids to the local numbers above. The argument 92 is only an initial
   * capacity that matches the 92 puts below; SparseIntArray grows if more entries are added. The
   * keys are taken from R.layout fields rather than literal numbers, because resource ids are
   * assigned outside this class.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(92);

  static {
    // Runs once when the class is initialised, before any getDataBinder call can read the table.
    // Each put pairs one resource id with one local number. If two layouts were given the same
    // number, a view of the second would reach the first one's case, fail its tag check, and throw
    // IllegalArgumentException.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.actionbar_custom_avatar, LAYOUT_ACTIONBARCUSTOMAVATAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_add_profile_detail_for_match_filter, LAYOUT_ACTIVITYADDPROFILEDETAILFORMATCHFILTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_add_profile_details, LAYOUT_ACTIVITYADDPROFILEDETAILS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_close_account, LAYOUT_ACTIVITYCLOSEACCOUNT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_connections, LAYOUT_ACTIVITYCONNECTIONS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_conversation, LAYOUT_ACTIVITYCONVERSATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_credits, LAYOUT_ACTIVITYCREDITS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_edit_profile, LAYOUT_ACTIVITYEDITPROFILE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_few_users_warning, LAYOUT_ACTIVITYFEWUSERSWARNING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_gender_help, LAYOUT_ACTIVITYGENDERHELP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_help, LAYOUT_ACTIVITYHELP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_ig_token_expiration, LAYOUT_ACTIVITYIGTOKENEXPIRATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_invite, LAYOUT_ACTIVITYINVITE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_match_filters, LAYOUT_ACTIVITYMATCHFILTERS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_matchplay, LAYOUT_ACTIVITYMATCHPLAY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_photo_manager, LAYOUT_ACTIVITYPHOTOMANAGER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_photo_too_small, LAYOUT_ACTIVITYPHOTOTOOSMALL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_premium_feature, LAYOUT_ACTIVITYPREMIUMFEATURE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_prospects, LAYOUT_ACTIVITYPROSPECTS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_register, LAYOUT_ACTIVITYREGISTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_settings, LAYOUT_ACTIVITYSETTINGS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_support, LAYOUT_ACTIVITYSUPPORT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_travel, LAYOUT_ACTIVITYTRAVEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_unauthenticated, LAYOUT_ACTIVITYUNAUTHENTICATED);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_user_profile, LAYOUT_ACTIVITYUSERPROFILE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bottom_sheet_menu_item, LAYOUT_BOTTOMSHEETMENUITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.cell_connection, LAYOUT_CELLCONNECTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.cell_conversation_mediamessage, LAYOUT_CELLCONVERSATIONMEDIAMESSAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.cell_conversation_mediamessage_avatar, LAYOUT_CELLCONVERSATIONMEDIAMESSAGEAVATAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.cell_conversation_message, LAYOUT_CELLCONVERSATIONMESSAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.cell_conversation_message_avatar, LAYOUT_CELLCONVERSATIONMESSAGEAVATAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.cell_conversation_system_message, LAYOUT_CELLCONVERSATIONSYSTEMMESSAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.cell_gridphoto, LAYOUT_CELLGRIDPHOTO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.cell_gridphoto_2, LAYOUT_CELLGRIDPHOTO2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.cell_loading, LAYOUT_CELLLOADING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.cell_photoname, LAYOUT_CELLPHOTONAME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.cell_prospect, LAYOUT_CELLPROSPECT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_connect_ig, LAYOUT_DIALOGCONNECTIG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_height, LAYOUT_DIALOGHEIGHT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.filter_alcohol, LAYOUT_FILTERALCOHOL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.filter_drugs, LAYOUT_FILTERDRUGS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.filter_edu, LAYOUT_FILTEREDU);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.filter_ethnicity, LAYOUT_FILTERETHNICITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.filter_fitness, LAYOUT_FILTERFITNESS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.filter_fuzz, LAYOUT_FILTERFUZZ);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.filter_height, LAYOUT_FILTERHEIGHT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.filter_intent, LAYOUT_FILTERINTENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.filter_mutualinterests, LAYOUT_FILTERMUTUALINTERESTS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.filter_offspring, LAYOUT_FILTEROFFSPRING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.filter_politics, LAYOUT_FILTERPOLITICS);
    // From this put on, the values are above 50, so these layouts are resolved by the second
    // helper.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.filter_religion, LAYOUT_FILTERRELIGION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.filter_religiousness, LAYOUT_FILTERRELIGIOUSNESS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.filter_sexuality, LAYOUT_FILTERSEXUALITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.filter_smoking, LAYOUT_FILTERSMOKING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_profile, LAYOUT_FRAGMENTPROFILE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_zoomphoto, LAYOUT_FRAGMENTZOOMPHOTO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.header_conversation_date, LAYOUT_HEADERCONVERSATIONDATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.include_editprof_optional, LAYOUT_INCLUDEEDITPROFOPTIONAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.matchplay_connection, LAYOUT_MATCHPLAYCONNECTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.matchplay_disabled, LAYOUT_MATCHPLAYDISABLED);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.matchplay_few_users, LAYOUT_MATCHPLAYFEWUSERS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.matchplay_few_users_lowmem, LAYOUT_MATCHPLAYFEWUSERSLOWMEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.matchplay_newaccount, LAYOUT_MATCHPLAYNEWACCOUNT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.matchplay_no_location, LAYOUT_MATCHPLAYNOLOCATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.page_reg_1, LAYOUT_PAGEREG1);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.page_reg_2, LAYOUT_PAGEREG2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.page_reg_3, LAYOUT_PAGEREG3);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.page_reg_4, LAYOUT_PAGEREG4);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.stub_alcohol, LAYOUT_STUBALCOHOL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.stub_drugs, LAYOUT_STUBDRUGS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.stub_edulevel, LAYOUT_STUBEDULEVEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.stub_ethnicity, LAYOUT_STUBETHNICITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.stub_fitness, LAYOUT_STUBFITNESS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.stub_height, LAYOUT_STUBHEIGHT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.stub_matchplay_shout, LAYOUT_STUBMATCHPLAYSHOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.stub_offspring, LAYOUT_STUBOFFSPRING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.stub_politics, LAYOUT_STUBPOLITICS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.stub_profile_instagram, LAYOUT_STUBPROFILEINSTAGRAM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.stub_profile_more_details, LAYOUT_STUBPROFILEMOREDETAILS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.stub_religion, LAYOUT_STUBRELIGION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.stub_religiousness, LAYOUT_STUBRELIGIOUSNESS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.stub_shout_editor, LAYOUT_STUBSHOUTEDITOR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.stub_smoking, LAYOUT_STUBSMOKING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.tab_editprof_basics, LAYOUT_TABEDITPROFBASICS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.tab_editprof_details, LAYOUT_TABEDITPROFDETAILS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.tab_editprof_interests, LAYOUT_TABEDITPROFINTERESTS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.tab_editprof_social, LAYOUT_TABEDITPROFSOCIAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.update_required, LAYOUT_UPDATEREQUIRED);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_loading, LAYOUT_VIEWLOADING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_premium_feature, LAYOUT_VIEWPREMIUMFEATURE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_prospects, LAYOUT_VIEWPROSPECTS);
    // After this last put the table holds 92 entries. The code below only reads it after that.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_rv_empty, LAYOUT_VIEWRVEMPTY);
  }

  /**
   * Returns a new one-element list on every call, so a caller that adds to it does not affect
   * later calls.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // count is only the initial capacity of the list, and it matches the single mapper added
    // below.
    int count = 1;
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(count);
    // Lists the androidx baseAdapters mapper as a dependency, so the library can also consult it
    // for layouts this class does not know. A new instance is created on each call.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Resolves a single root view in three steps: look up the local number, check the tag, then hand
   * off to a helper by range. For a layout id missing from the table it returns null without
   * reading the view's tag. An unknown layout therefore never throws here, even if its view has no
   * tag.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // SparseIntArray.get returns 0 for an absent key, for example a layout that belongs to another
    // module. That 0 fails the check below.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The helpers compare this tag with the string their layout expects. It is read only after
      // the layout is known to be in the table.
      final Object tag = view.getTag();
      // A null tag is rejected here, before dispatch, so the helpers never receive null. A
      // non-null tag with the wrong value is caught later, in the helper, with
      // IllegalArgumentException.
      if(tag == null) {
        // This exception is a plain RuntimeException. The helpers' IllegalArgumentException is a
        // subclass of it, so a catch written for RuntimeException would also catch wrong-tag
        // failures.
        throw new RuntimeException("view must have a tag");
      }
      // Groups the 1-based local numbers into blocks of 50. Numbers 1 to 50 give (0..49) / 50 = 0,
      // and 51 to 92 give (50..91) / 50 = 1. For example, LAYOUT_FILTERSEXUALITY is 53, so (53 -
      // 1) / 50 = 1 and the second helper builds it.
      int code = (localizedLayoutId - 1) / 50;
      // Only codes 0 and 1 have cases. Any other code falls out of the switch to the final return
      // null.
      switch(code) {
        case  0: return createBindingForLayouts1To50(bindingComponent, view, localizedLayoutId, tag);
        case  1: return createBindingForLayouts51To92(bindingComponent, view, localizedLayoutId, tag);
      }
    }
    // Reached for layout ids that are not in the table (lookup value 0) and for codes other than 0
    // or 1.
    return null;
  }

  /**
   * Multi-root variant. For a layout in the table it reads the first view's tag and throws on
   * null, the same way as the single-view overload. It constructs no binding on any path, so the
   * result is null whether or not the layout id is in the table.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
                                                          int layoutId) {
    if (views == null || views.length == 0) {
      // Without a first view there is no tag to check, so no binding is returned.
      return null;
    }
    // Same lookup as the single-view overload. A result of 0 means the layout is not in the table,
    // and then no tag is read.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first element's tag is inspected. The other views in the array are not examined,
      // and a null element after index 0 is never touched.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Builds the binding for local numbers 1 to 50, from actionbar_custom_avatar to filter_politics.
   * Every case follows one pattern: compare the tag with that layout's literal, and on a match
   * construct the paired class with bindingComponent and view. Otherwise it throws
   * IllegalArgumentException naming the layout and the tag it received. getDataBinder guarantees
   * that tag is not null.
   */
  private final ViewDataBinding createBindingForLayouts1To50(DataBindingComponent bindingComponent,
                                                                         View view, int localizedLayoutId, Object tag) {
    // The case labels are the constants, so this switch relies on their values staying between 1
    // and 50.
    switch(localizedLayoutId) {
      case LAYOUT_ACTIONBARCUSTOMAVATAR: {
        // equals is called on the literal, so a tag of any type other than String just gives false
        // and goes to the throw. The trailing _0 is part of the expected string, and the match
        // must be exact.
        if ("layout/actionbar_custom_avatar_0".equals(tag)) {
          return new ItemBinding(bindingComponent, view);
        }
        // The concatenation turns the tag into text with its toString, so the message shows the
        // value actually found, for example a tag that belongs to a different layout.
        throw new IllegalArgumentException("The tag for actionbar_custom_avatar is invalid. Received: " + tag);
      }
      // A binding class need not share its layout's name; here
      // activity_add_profile_detail_for_match_filter yields MatchFilterFormBinding. Renaming a
      // layout means changing its R.layout key, its tag literal and its message together, while
      // the constructed class stays as chosen here.
      case LAYOUT_ACTIVITYADDPROFILEDETAILFORMATCHFILTER: {
        if ("layout/activity_add_profile_detail_for_match_filter_0".equals(tag)) {
          return new MatchFilterFormBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_add_profile_detail_for_match_filter is invalid. Received: " + tag);
      }
      case LAYOUT_ACTIVITYADDPROFILEDETAILS: {
        if ("layout/activity_add_profile_details_0".equals(tag)) {
          return new ActivityAddProfileDetailsBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_add_profile_details is invalid. Received: " + tag);
      }
      // Only the tag is checked before construction. Nothing in this class checks that the view
      // tree fits NoteEditBindingImpl, so the pairing in this case must stay in step with the
      // layout.
      case LAYOUT_ACTIVITYCLOSEACCOUNT: {
        if ("layout/activity_close_account_0".equals(tag)) {
          return new NoteEditBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_close_account is invalid. Received: " + tag);
      }
      case LAYOUT_ACTIVITYCONNECTIONS: {
        if ("layout/activity_connections_0".equals(tag)) {
          return new RecyclerBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_connections is invalid. Received: " + tag);
      }
      case LAYOUT_ACTIVITYCONVERSATION: {
        if ("layout/activity_conversation_0".equals(tag)) {
          return new ConversationBinding2(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_conversation is invalid. Received: " + tag);
      }
      case LAYOUT_ACTIVITYCREDITS: {
        if ("layout/activity_credits_0".equals(tag)) {
          return new PremiumBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_credits is invalid. Received: " + tag);
      }
      case LAYOUT_ACTIVITYEDITPROFILE: {
        if ("layout/activity_edit_profile_0".equals(tag)) {
          return new TabLayoutBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_edit_profile is invalid. Received: " + tag);
      }
      case LAYOUT_ACTIVITYFEWUSERSWARNING: {
        if ("layout/activity_few_users_warning_0".equals(tag)) {
          return new FewUsersWarningViewBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_few_users_warning is invalid. Received: " + tag);
      }
      case LAYOUT_ACTIVITYGENDERHELP: {
        if ("layout/activity_gender_help_0".equals(tag)) {
          return new GenderHelpBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_gender_help is invalid. Received: " + tag);
      }
      case LAYOUT_ACTIVITYHELP: {
        if ("layout/activity_help_0".equals(tag)) {
          return new ActionButtonsBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_help is invalid. Received: " + tag);
      }
      case LAYOUT_ACTIVITYIGTOKENEXPIRATION: {
        if ("layout/activity_ig_token_expiration_0".equals(tag)) {
          return new TextAndButtonsBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_ig_token_expiration is invalid. Received: " + tag);
      }
      case LAYOUT_ACTIVITYINVITE: {
        if ("layout/activity_invite_0".equals(tag)) {
          return new ActivityInviteBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_invite is invalid. Received: " + tag);
      }
      case LAYOUT_ACTIVITYMATCHFILTERS: {
        if ("layout/activity_match_filters_0".equals(tag)) {
          return new MatchFilterSettingsBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_match_filters is invalid. Received: " + tag);
      }
      case LAYOUT_ACTIVITYMATCHPLAY: {
        if ("layout/activity_matchplay_0".equals(tag)) {
          return new MatchPlayBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_matchplay is invalid. Received: " + tag);
      }
      case LAYOUT_ACTIVITYPHOTOMANAGER: {
        if ("layout/activity_photo_manager_0".equals(tag)) {
          return new ActivityPhotoManagerBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_photo_manager is invalid. Received: " + tag);
      }
      case LAYOUT_ACTIVITYPHOTOTOOSMALL: {
        if ("layout/activity_photo_too_small_0".equals(tag)) {
          return new SizeComparisonBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_photo_too_small is invalid. Received: " + tag);
      }
      case LAYOUT_ACTIVITYPREMIUMFEATURE: {
        if ("layout/activity_premium_feature_0".equals(tag)) {
          return new PremiumFeatureBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_premium_feature is invalid. Received: " + tag);
      }
      case LAYOUT_ACTIVITYPROSPECTS: {
        if ("layout/activity_prospects_0".equals(tag)) {
          return new PagerBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_prospects is invalid. Received: " + tag);
      }
      case LAYOUT_ACTIVITYREGISTER: {
        if ("layout/activity_register_0".equals(tag)) {
          return new ViewPagerBinding2(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_register is invalid. Received: " + tag);
      }
      case LAYOUT_ACTIVITYSETTINGS: {
        if ("layout/activity_settings_0".equals(tag)) {
          return new AppSettingsBinding2(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_settings is invalid. Received: " + tag);
      }
      case LAYOUT_ACTIVITYSUPPORT: {
        if ("layout/activity_support_0".equals(tag)) {
          return new SupportFormViewBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_support is invalid. Received: " + tag);
      }
      case LAYOUT_ACTIVITYTRAVEL: {
        if ("layout/activity_travel_0".equals(tag)) {
          return new ExpiryBannerBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_travel is invalid. Received: " + tag);
      }
      case LAYOUT_ACTIVITYUNAUTHENTICATED: {
        if ("layout/activity_unauthenticated_0".equals(tag)) {
          return new LoginActivityBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_unauthenticated is invalid. Received: " + tag);
      }
      case LAYOUT_ACTIVITYUSERPROFILE: {
        if ("layout/activity_user_profile_0".equals(tag)) {
          return new FabLayoutBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_user_profile is invalid. Received: " + tag);
      }
      case LAYOUT_BOTTOMSHEETMENUITEM: {
        if ("layout/bottom_sheet_menu_item_0".equals(tag)) {
          return new IconHeaderViewBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for bottom_sheet_menu_item is invalid. Received: " + tag);
      }
      case LAYOUT_CELLCONNECTION: {
        if ("layout/cell_connection_0".equals(tag)) {
          return new CellConnectionBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for cell_connection is invalid. Received: " + tag);
      }
      case LAYOUT_CELLCONVERSATIONMEDIAMESSAGE: {
        if ("layout/cell_conversation_mediamessage_0".equals(tag)) {
          return new CellConversationMediamessageBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for cell_conversation_mediamessage is invalid. Received: " + tag);
      }
      // The conversation cells with and without an avatar are separate layouts, numbers 28 to 31,
      // each with its own binding class. A tag from one variant fails the other variant's case.
      case LAYOUT_CELLCONVERSATIONMEDIAMESSAGEAVATAR: {
        if ("layout/cell_conversation_mediamessage_avatar_0".equals(tag)) {
          return new PhotoMessageBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for cell_conversation_mediamessage_avatar is invalid. Received: " + tag);
      }
      case LAYOUT_CELLCONVERSATIONMESSAGE: {
        if ("layout/cell_conversation_message_0".equals(tag)) {
          return new MessageItemBindingImpl2(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for cell_conversation_message is invalid. Received: " + tag);
      }
      case LAYOUT_CELLCONVERSATIONMESSAGEAVATAR: {
        if ("layout/cell_conversation_message_avatar_0".equals(tag)) {
          return new MessageItemBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for cell_conversation_message_avatar is invalid. Received: " + tag);
      }
      case LAYOUT_CELLCONVERSATIONSYSTEMMESSAGE: {
        if ("layout/cell_conversation_system_message_0".equals(tag)) {
          return new TextBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for cell_conversation_system_message is invalid. Received: " + tag);
      }
      case LAYOUT_CELLGRIDPHOTO: {
        if ("layout/cell_gridphoto_0".equals(tag)) {
          return new ImageOnlyBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for cell_gridphoto is invalid. Received: " + tag);
      }
      // cell_gridphoto (33) and cell_gridphoto_2 (34) are separate entries. The second literal
      // ends in _2_0, so neither tag passes the other's check.
      case LAYOUT_CELLGRIDPHOTO2: {
        if ("layout/cell_gridphoto_2_0".equals(tag)) {
          return new ImageBinding2(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for cell_gridphoto_2 is invalid. Received: " + tag);
      }
      case LAYOUT_CELLLOADING: {
        if ("layout/cell_loading_0".equals(tag)) {
          return new LoadingCellBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for cell_loading is invalid. Received: " + tag);
      }
      case LAYOUT_CELLPHOTONAME: {
        if ("layout/cell_photoname_0".equals(tag)) {
          return new PhotoItemBinding2(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for cell_photoname is invalid. Received: " + tag);
      }
      case LAYOUT_CELLPROSPECT: {
        if ("layout/cell_prospect_0".equals(tag)) {
          return new ProspectItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for cell_prospect is invalid. Received: " + tag);
      }
      case LAYOUT_DIALOGCONNECTIG: {
        if ("layout/dialog_connect_ig_0".equals(tag)) {
          return new WebViewBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_connect_ig is invalid. Received: " + tag);
      }
      case LAYOUT_DIALOGHEIGHT: {
        if ("layout/dialog_height_0".equals(tag)) {
          return new EditSpinnerFormBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_height is invalid. Received: " + tag);
      }
      // The filter_* layouts run from 40 to 54 and straddle the split: 40 to 50 are built in this
      // helper, and 51 to 54 in the second.
      case LAYOUT_FILTERALCOHOL: {
        if ("layout/filter_alcohol_0".equals(tag)) {
          return new FilterAlcoholBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for filter_alcohol is invalid. Received: " + tag);
      }
      case LAYOUT_FILTERDRUGS: {
        if ("layout/filter_drugs_0".equals(tag)) {
          return new MatchFiltersBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for filter_drugs is invalid. Received: " + tag);
      }
      case LAYOUT_FILTEREDU: {
        if ("layout/filter_edu_0".equals(tag)) {
          return new FilterEduBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for filter_edu is invalid. Received: " + tag);
      }
      case LAYOUT_FILTERETHNICITY: {
        if ("layout/filter_ethnicity_0".equals(tag)) {
          return new MatchFiltersBindingImpl2(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for filter_ethnicity is invalid. Received: " + tag);
      }
      case LAYOUT_FILTERFITNESS: {
        if ("layout/filter_fitness_0".equals(tag)) {
          return new MatchFiltersBindingImpl3(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for filter_fitness is invalid. Received: " + tag);
      }
      case LAYOUT_FILTERFUZZ: {
        if ("layout/filter_fuzz_0".equals(tag)) {
          return new MatchFilterBinding2(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for filter_fuzz is invalid. Received: " + tag);
      }
      case LAYOUT_FILTERHEIGHT: {
        if ("layout/filter_height_0".equals(tag)) {
          return new MatchFiltersBinding2(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for filter_height is invalid. Received: " + tag);
      }
      case LAYOUT_FILTERINTENT: {
        if ("layout/filter_intent_0".equals(tag)) {
          return new MatchFilterCardBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for filter_intent is invalid. Received: " + tag);
      }
      case LAYOUT_FILTERMUTUALINTERESTS: {
        if ("layout/filter_mutualinterests_0".equals(tag)) {
          return new MatchFilterCardBinding2(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for filter_mutualinterests is invalid. Received: " + tag);
      }
      case LAYOUT_FILTEROFFSPRING: {
        if ("layout/filter_offspring_0".equals(tag)) {
          return new MatchFiltersCardBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for filter_offspring is invalid. Received: " + tag);
      }
      // filter_politics, number 50, is the last case this helper handles.
      case LAYOUT_FILTERPOLITICS: {
        if ("layout/filter_politics_0".equals(tag)) {
          return new MatchFilterCardBinding3(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for filter_politics is invalid. Received: " + tag);
      }
    }
    // Reached only if this helper is called with a number that has no case here. getDataBinder's
    // range split never sends such a number for an entry in the table.
    return null;
  }

  /**
   * Same check-the-tag-then-construct pattern as createBindingForLayouts1To50, for local numbers
   * 51 (filter_religion) to 92 (view_rv_empty). tag is not null on entry, because getDataBinder
   * throws first.
   */
  private final ViewDataBinding createBindingForLayouts51To92(DataBindingComponent bindingComponent,
                                                                          View view, int localizedLayoutId, Object tag) {
    // The cases cover 51 to 92 with no gaps, so every value the range split can send here has a
    // case.
    switch(localizedLayoutId) {
      // filter_religion is 51, the first number past the split. That is why it sits here while
      // filter_politics, at 50, is in the other helper.
      case LAYOUT_FILTERRELIGION: {
        if ("layout/filter_religion_0".equals(tag)) {
          return new FilterCardBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for filter_religion is invalid. Received: " + tag);
      }
      case LAYOUT_FILTERRELIGIOUSNESS: {
        if ("layout/filter_religiousness_0".equals(tag)) {
          return new MatchFilterSettingsBindingImpl2(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for filter_religiousness is invalid. Received: " + tag);
      }
      case LAYOUT_FILTERSEXUALITY: {
        if ("layout/filter_sexuality_0".equals(tag)) {
          return new FilterSexualityBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for filter_sexuality is invalid. Received: " + tag);
      }
      case LAYOUT_FILTERSMOKING: {
        if ("layout/filter_smoking_0".equals(tag)) {
          return new SmokingFilterBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for filter_smoking is invalid. Received: " + tag);
      }
      case LAYOUT_FRAGMENTPROFILE: {
        if ("layout/fragment_profile_0".equals(tag)) {
          return new ProfileDetailBinding2(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_profile is invalid. Received: " + tag);
      }
      case LAYOUT_FRAGMENTZOOMPHOTO: {
        if ("layout/fragment_zoomphoto_0".equals(tag)) {
          return new PhotoPagerItemBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_zoomphoto is invalid. Received: " + tag);
      }
      case LAYOUT_HEADERCONVERSATIONDATE: {
        if ("layout/header_conversation_date_0".equals(tag)) {
          return new TextOnlyBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for header_conversation_date is invalid. Received: " + tag);
      }
      case LAYOUT_INCLUDEEDITPROFOPTIONAL: {
        if ("layout/include_editprof_optional_0".equals(tag)) {
          return new ProfileFormBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for include_editprof_optional is invalid. Received: " + tag);
      }
      case LAYOUT_MATCHPLAYCONNECTION: {
        if ("layout/matchplay_connection_0".equals(tag)) {
          return new MatchPlayProfileBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for matchplay_connection is invalid. Received: " + tag);
      }
      // The matchplay_* layouts are numbers 59 to 64. matchplay_few_users and
      // matchplay_few_users_lowmem are separate entries with separate binding classes, and each
      // accepts only its own tag.
      case LAYOUT_MATCHPLAYDISABLED: {
        if ("layout/matchplay_disabled_0".equals(tag)) {
          return new MatchPlayBinding5(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for matchplay_disabled is invalid. Received: " + tag);
      }
      case LAYOUT_MATCHPLAYFEWUSERS: {
        if ("layout/matchplay_few_users_0".equals(tag)) {
          return new MatchPlayBindingImpl3(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for matchplay_few_users is invalid. Received: " + tag);
      }
      case LAYOUT_MATCHPLAYFEWUSERSLOWMEM: {
        if ("layout/matchplay_few_users_lowmem_0".equals(tag)) {
          return new MatchPlayBinding8(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for matchplay_few_users_lowmem is invalid. Received: " + tag);
      }
      case LAYOUT_MATCHPLAYNEWACCOUNT: {
        if ("layout/matchplay_newaccount_0".equals(tag)) {
          return new MatchPlayButtonsBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for matchplay_newaccount is invalid. Received: " + tag);
      }
      case LAYOUT_MATCHPLAYNOLOCATION: {
        if ("layout/matchplay_no_location_0".equals(tag)) {
          return new MatchPlayItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for matchplay_no_location is invalid. Received: " + tag);
      }
      // The four registration pages are numbers 65 to 68, in page order. Their binding classes
      // come from these cases only: page_reg_1 yields CreateProfileBinding6 and page_reg_4 yields
      // MatchingGendersBinding.
      case LAYOUT_PAGEREG1: {
        if ("layout/page_reg_1_0".equals(tag)) {
          return new CreateProfileBinding6(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for page_reg_1 is invalid. Received: " + tag);
      }
      case LAYOUT_PAGEREG2: {
        if ("layout/page_reg_2_0".equals(tag)) {
          return new CreateProfileBinding2(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for page_reg_2 is invalid. Received: " + tag);
      }
      case LAYOUT_PAGEREG3: {
        if ("layout/page_reg_3_0".equals(tag)) {
          return new CreateProfileBinding4(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for page_reg_3 is invalid. Received: " + tag);
      }
      case LAYOUT_PAGEREG4: {
        if ("layout/page_reg_4_0".equals(tag)) {
          return new MatchingGendersBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for page_reg_4 is invalid. Received: " + tag);
      }
      // Each stub_* layout from 69 to 83 has its own binding class. A view inflated from one stub
      // must carry that stub's own tag to pass its case.
      case LAYOUT_STUBALCOHOL: {
        if ("layout/stub_alcohol_0".equals(tag)) {
          return new FrequencySpinnerBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for stub_alcohol is invalid. Received: " + tag);
      }
      case LAYOUT_STUBDRUGS: {
        if ("layout/stub_drugs_0".equals(tag)) {
          return new DrugsSpinnerBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for stub_drugs is invalid. Received: " + tag);
      }
      case LAYOUT_STUBEDULEVEL: {
        if ("layout/stub_edulevel_0".equals(tag)) {
          return new EducationFormBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for stub_edulevel is invalid. Received: " + tag);
      }
      case LAYOUT_STUBETHNICITY: {
        if ("layout/stub_ethnicity_0".equals(tag)) {
          return new EthnicitySpinnerBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for stub_ethnicity is invalid. Received: " + tag);
      }
      case LAYOUT_STUBFITNESS: {
        if ("layout/stub_fitness_0".equals(tag)) {
          return new FitnessLevelBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for stub_fitness is invalid. Received: " + tag);
      }
      case LAYOUT_STUBHEIGHT: {
        if ("layout/stub_height_0".equals(tag)) {
          return new HeightBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for stub_height is invalid. Received: " + tag);
      }
      case LAYOUT_STUBMATCHPLAYSHOUT: {
        if ("layout/stub_matchplay_shout_0".equals(tag)) {
          return new ShoutBinding2(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for stub_matchplay_shout is invalid. Received: " + tag);
      }
      case LAYOUT_STUBOFFSPRING: {
        if ("layout/stub_offspring_0".equals(tag)) {
          return new OffspringSpinnerBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for stub_offspring is invalid. Received: " + tag);
      }
      case LAYOUT_STUBPOLITICS: {
        if ("layout/stub_politics_0".equals(tag)) {
          return new PoliticsSpinnerBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for stub_politics is invalid. Received: " + tag);
      }
      case LAYOUT_STUBPROFILEINSTAGRAM: {
        if ("layout/stub_profile_instagram_0".equals(tag)) {
          return new ProfileHeaderBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for stub_profile_instagram is invalid. Received: " + tag);
      }
      case LAYOUT_STUBPROFILEMOREDETAILS: {
        if ("layout/stub_profile_more_details_0".equals(tag)) {
          return new ProfileDetailsBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for stub_profile_more_details is invalid. Received: " + tag);
      }
      case LAYOUT_STUBRELIGION: {
        if ("layout/stub_religion_0".equals(tag)) {
          return new ReligionSpinnerBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for stub_religion is invalid. Received: " + tag);
      }
      case LAYOUT_STUBRELIGIOUSNESS: {
        if ("layout/stub_religiousness_0".equals(tag)) {
          return new ReligiousnessSpinnerBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for stub_religiousness is invalid. Received: " + tag);
      }
      // The class is picked by this case, not by the layout name. stub_shout_editor returns
      // MatchPlayBindingImpl2, while stub_matchplay_shout at 75 returns ShoutBinding2.
      case LAYOUT_STUBSHOUTEDITOR: {
        if ("layout/stub_shout_editor_0".equals(tag)) {
          return new MatchPlayBindingImpl2(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for stub_shout_editor is invalid. Received: " + tag);
      }
      case LAYOUT_STUBSMOKING: {
        if ("layout/stub_smoking_0".equals(tag)) {
          return new SmokingSpinnerBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for stub_smoking is invalid. Received: " + tag);
      }
      // The four edit-profile tabs are numbers 84 to 87, each with its own binding.
      // activity_edit_profile, at number 8, is built in the first helper.
      case LAYOUT_TABEDITPROFBASICS: {
        if ("layout/tab_editprof_basics_0".equals(tag)) {
          return new EditProfileBinding2(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for tab_editprof_basics is invalid. Received: " + tag);
      }
      case LAYOUT_TABEDITPROFDETAILS: {
        if ("layout/tab_editprof_details_0".equals(tag)) {
          return new EditProfileOptionalBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for tab_editprof_details is invalid. Received: " + tag);
      }
      case LAYOUT_TABEDITPROFINTERESTS: {
        if ("layout/tab_editprof_interests_0".equals(tag)) {
          return new EditProfileActivityBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for tab_editprof_interests is invalid. Received: " + tag);
      }
      case LAYOUT_TABEDITPROFSOCIAL: {
        if ("layout/tab_editprof_social_0".equals(tag)) {
          return new EditProfileBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for tab_editprof_social is invalid. Received: " + tag);
      }
      case LAYOUT_UPDATEREQUIRED: {
        if ("layout/update_required_0".equals(tag)) {
          return new UpdateRequiredBinding2(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for update_required is invalid. Received: " + tag);
      }
      case LAYOUT_VIEWLOADING: {
        if ("layout/view_loading_0".equals(tag)) {
          return new ProgressOverlayBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_loading is invalid. Received: " + tag);
      }
      case LAYOUT_VIEWPREMIUMFEATURE: {
        if ("layout/view_premium_feature_0".equals(tag)) {
          return new OnlineStatusBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_premium_feature is invalid. Received: " + tag);
      }
      case LAYOUT_VIEWPROSPECTS: {
        if ("layout/view_prospects_0".equals(tag)) {
          return new AccountStatusBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_prospects is invalid. Received: " + tag);
      }
      // view_rv_empty is 92, the highest number. Layouts added after it would still fall in this
      // helper up to number 100, since (100 - 1) / 50 is 1.
      case LAYOUT_VIEWRVEMPTY: {
        if ("layout/view_rv_empty_0".equals(tag)) {
          return new TitleBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_rv_empty is invalid. Received: " + tag);
      }
    }
    // Same fallback as in the first helper: reached only for a number that has no case here.
    return null;
  }
}
