/*
 * Builds every HTTP endpoint address the app uses by joining ROOT_URL with a path under /app. The
 * endpoints cover registration and login, profile and résumé updates, part-time job listing and
 * posting, favourites, experience posts, enterprise management, orders, payment, rewards and
 * coupons. ROOT_URL has no trailing slash and every path starts with one, so each join yields
 * exactly one separator; for example, LOGIN_URL is ROOT_URL followed by /app/login.htm. Each field
 * is a constant expression, so its full string is fixed at compile time and copied into calling
 * classes, and a change to ROOT_URL reaches only the classes that are recompiled.
 */
package com.bm.xiaohuolang.utils.constant;

/**
 * URL of Http Interface
 */
public class URLS {
    // Root Path
    public static final String ROOT_URL = "http://203.0.113.10:8080/xhl";

    // Registered
    public static final String MENBER_REGISTER_URL = ROOT_URL + "/app/register.htm";

    // Update password
    public static final String RESET_PASSWORD_URL = ROOT_URL + "/app/updatePassword.htm";

    // Get Authentication Code
    public static final String OBTAIN_VCODE_URL = ROOT_URL + "/app/obtainVCode.htm";

    // Login
    public static final String LOGIN_URL = ROOT_URL + "/app/login.htm";

    // Update User Information
    public static final String USER_BASE_INFO_URL = ROOT_URL + "/app/updateMember.htm";

    // RESUME SETTING
    public static final String WORK_TYPE_URL = ROOT_URL + "/app/updateMemberWorkType.htm";
    /**
     * These four share the /app/update prefix with the neighbouring profile endpoints. Because
     * they are plain string constants, nothing at build time checks the paths, so a misspelt path
     * shows up only as a failed request at run time.
     */
    public static final String UPDATE_STATISTICCOUNT_URL = ROOT_URL + "/app/updateStatisticCount.htm";
    public static final String WORK_INDUSTRY_URL = ROOT_URL + "/app/updateMemberIndustry.htm";
    /**
     * UPDATE_PASSWORD_URL builds the same string as RESET_PASSWORD_URL. GETDATAFILTER_URL and
     * LOADING_DATA_URL, GETHOTJOB_URL and GET_RECOMMEND_PARTTIME, and GETHOMEEXPERIENCE_URL and
     * GET_ALL_INNERWORD_URL are other pairs that share a path. Each constant is separate, so
     * editing one of a pair leaves the other pointing at the old path, and finding every caller of
     * a path means searching for all of its constants.
     */
    public static final String UPDATE_PASSWORD_URL = ROOT_URL + "/app/updatePassword.htm";
    /**
     * PART_TIME_TYPE_URL writes Parttime as one word in its path, the same form the job endpoints
     * further down use, so copying a path from a neighbouring constant keeps the spelling
     * consistent.
     */
    public static final String PART_TIME_TYPE_URL = ROOT_URL + "/app/updateMemberParttimeType.htm";
    // Get My Released Part Time Jobs
    public static final String RELEASED_JOB_URL = ROOT_URL + "/app/getAllMyParttime.htm";
    // Get My Applications
    public static final String GETMYAPPLICATION_URL = ROOT_URL + "/app/findMyPartList.htm";

    // Update user Head
    public static final String UPDATE_ICON_URL = ROOT_URL + "/app/updateIcon.htm";
    // Upload Image
    public static final String UPLOAD_IMAGE_URL = ROOT_URL + "/app/uploadImg.htm";
    // Andriod Check Version
    public static final String CHECK_VERSION_URL = ROOT_URL + "/app/checkVersion.htm";
    // For Third Login
    public static final String FOR_THIRD_LOGIN_URL = ROOT_URL + "/app/forThirdLogin.htm";

    /**
     * INVITATION_URL is the only address that ends in .jsp rather than .htm, so it names a page
     * rather than one of the .htm actions. It already includes ROOT_URL, so it holds a complete
     * address on its own.
     */
    public static final String INVITATION_URL = ROOT_URL + "/app/download.jsp";

    //  Robbed order
    public static final String ROB_ORDERS_URL = ROOT_URL + "/app/robOrders.htm";
    // Check Authentication Code
    public static final String CHECK_VCODE_URL = ROOT_URL + "/app/checkVCode.htm";
    // Find Back Password
    public static final String FIND_BACK_PASSWORD_URL = ROOT_URL + "/app/findBackPassword.htm";
    // To Modify Mobile Phone
    public static final String CHANGE_PHONE = ROOT_URL + "/app/modifyBandphoneBypw.htm";

    // Friend Invitation
    public static final String INVITE_FRIENDS_URL = ROOT_URL + "/app/inviteFriends.htm";

    // Work Experience
    public static final String JOB_INTENT = ROOT_URL + "/app/getJobIntention.htm";
    /**
     * Like the other find and get constants, WORK_EXPERIENCE only names the address. The request
     * method, the parameters and the parsing of the response all come from the code that sends to
     * it.
     */
    public static final String WORK_EXPERIENCE = ROOT_URL + "/app/findMyworkExperience.htm";

    // Enterprise
    // Determine Enterprise Certification
    public static final String GET_CHECKENTERPRICE_URL = ROOT_URL + "/app/checkEnterprise.htm";
    // Update Enterprise information
    public static final String UPDATE_ENTERPRISE_URL = ROOT_URL + "/app/updateEnterprise.htm";
    // Look User Resume
    public static final String LOOK_RESUME_URL = ROOT_URL + "/app/findMyResume.htm";
    // Enterprise One Click Passing
    public static final String GETONEKEYPASS_URL = ROOT_URL + "/app/justPassWork.htm";
    // The common one-click confirmation is given
    public static final String ONE_KEY_CONFIRM = ROOT_URL + "/app/sureWorkOn.htm";
    // Cancel order
    public static final String CANCLE_JOBDELEVER = ROOT_URL + "/app/deleteRobOrder.htm";


    // Advertisement
    public static final String GETADVERTISEMENT_URL = ROOT_URL + "/app/findAdList.htm";
    // Get Part Time Job Entry
    public static final String GETPARTTIMELIST_URL = ROOT_URL + "/app/getAllParttime.htm";
    // User Registered
    public static final String GETUSERREGISTER_URL = ROOT_URL + "/app/doRegistration.htm";
    // Get Part-time Details
    public static final String GETPARTTIMEDETAIL_URL = ROOT_URL + "/app/getParttimeInfo.htm";
    // User Reservation
    public static final String GETCALLPQSTAUS_URL = ROOT_URL + "/app/callInterview.htm";
    // The User Comments
    public static final String GETCOMMENT_URL = ROOT_URL + "/app/doComment.htm";
    // User Collection
    public static final String GETUSERCOLLECTION_URL = ROOT_URL + "/app/addStoreParttime.htm";
    // User Complaint
    public static final String GETCOMPLAIN_URL = ROOT_URL + "/app/doComplain.htm";
    // Enterprise Customer Evaluation
    public static final String GETEPCOMMENT_URL = ROOT_URL + "/app/doAppraise.htm";
    // Hot Job
    public static final String GETHOTJOB_URL = ROOT_URL + "/app/getRecommendParttime.htm";
    // Experience Sharing
    public static final String GETHOMEEXPERIENCE_URL = ROOT_URL + "/app/getAllInnerword.htm";
    // Registration Statistics
    public static final String COUNT_REG = ROOT_URL + "/app/sumRegCount.htm";
    // Delete user recruitment failed to participate in the job
    public static final String GETDELETEFAILURE_URL = ROOT_URL + "/app/deleteMyEnroll.htm";
    // Province and city selection
    public static final String GETPROCITY_URL = ROOT_URL + "/app/loadAreaList.htm";

    // User Released the Receive Application Part
    public static final String GETEPRECEIVEAPPLICATION_URL = ROOT_URL + "/app/enterpriseFindPartList.htm";
    // Data Filtering
    public static final String GETDATAFILTER_URL = ROOT_URL + "/app/loadingData.htm";
    // User search for the Part Time Job
    public static final String GETSEARCH_URL = ROOT_URL + "/app/searchParttime.htm";


    // Select user own collection
    public static final String MY_FAVORITES_URL = ROOT_URL + "/app/getMyAllStore.htm";
    // Delete myself in collection
    public static final String DEL_MY_FAVORITES_URL = ROOT_URL + "/app/deleteStore.htm";

    // Loading Data
    public static final String LOADING_DATA_URL = ROOT_URL + "/app/loadingData.htm";

    //Released Experience
    public static final String RELEASE_EXPERIENCE_URL = ROOT_URL + "/app/addInnerword.htm";
    // Experience Details
    public static final String INNERWORD_DETAIL_URL = ROOT_URL + "/app/getInnerword.htm";


    // Apprentice
    public static final String INVITATION_MEMBER = ROOT_URL + "/app/my/apprenticeList.htm";

    // Update member hope Salary
    public static final String HOPE_SALARY_URL = ROOT_URL + "/app/updateHopeSalary.htm";
    // Update member Work Area
    public static final String UPDATE_WORK_AREA_URL = ROOT_URL + "/app/updateMemberWorkarea.htm";
    // Hot Information
    public static final String FIND_FIRST_PAGELIST_URL = ROOT_URL + "/app/findFirstPageList.htm";
    // 获取推荐兼职
    public static final String GET_RECOMMEND_PARTTIME = ROOT_URL + "/app/getRecommendParttime.htm";

    // Enterprise delete Message
    public static final String DELETE_MESSAGE_URL = ROOT_URL + "/app/deleteMessage.htm";
    // Enterprise get all Message
    public static final String GET_ALL_MESSAGE_URL = ROOT_URL + "/app/getAllMessage.htm";

    // Get all My experiences
    public static final String MY_EXPERIENCE_URL = ROOT_URL + "/app/getAllMyInnerword.htm";
    // Get all experiences
    public static final String GET_ALL_INNERWORD_URL = ROOT_URL + "/app/getAllInnerword.htm";

    // Get Enterprise Information
    public static final String GET_ENTERPRISE_INFO_URL = ROOT_URL + "/app/getEnterpriseInfo.htm";

    // Get Parttime From
    public static final String GET_FROM_URL = ROOT_URL + "/app/getFrom.htm";

    // Get Parttime count
    public static final String GET_PARTTIME_COUNT_URL = ROOT_URL + "/app/getParttimeCount.htm";

    // Enterprise Job Release
    public static final String ADD_PARTTIME_URL = ROOT_URL + "/app/addParttime.htm";
    // Modify Part Time Information
    public static final String MODIFY_PART_TIME_URL = ROOT_URL + "/app/updateParttime.htm";
    // Delete Part Time
    public static final String DELETE_PARTTIME_URL = ROOT_URL + "/app/deleteParttime.htm";

    // Submit order
    public static final String SUBMIT_ORDER_URL = ROOT_URL + "/app/submitOrder.htm";

    // Pay order
    public static final String PAY_ORDER_URL = ROOT_URL + "/app/payOrder.htm";

    // 企业：报名人员奖励平台币
    public static final String ENTERPRISE_REWARD_PLATFORM_URL = ROOT_URL + "/app/enterpriseRewardPlatform.htm";

    // 会员：通过后奖励平台币
    public static final String MEMBER_REWARD_PLATFORM_URL = ROOT_URL + "/app/memberRewardPlatform.htm";

    // 微信支付
    public static final String WECHAT_PAY = ROOT_URL + "/app/payWeChatOrder.htm";

    // 管理中心
    public static final String GET_ALL_WORK_MANAGEMENT_URL = ROOT_URL + "/app/getAllWorkManagement.htm";

    /**
     * ADD_WORK_MANAGEMENT_URL shares the WorkManagement suffix with GET_ALL_WORK_MANAGEMENT_URL.
     * The two paths differ only in the add or getAll verb at the start of the path segment.
     */
    public static final String ADD_WORK_MANAGEMENT_URL = ROOT_URL + "/app/addWorkManagement.htm";

    /**
     * ADD_STORE_INNERWORD_URL follows the addStore pattern of GETUSERCOLLECTION_URL
     * (addStoreParttime) but for Innerword entries. DEL_MY_FAVORITES_URL uses the single
     * deleteStore path with no type suffix.
     */
    public static final String ADD_STORE_INNERWORD_URL = ROOT_URL + "/app/addStoreInnerword.htm";

    // 添加优惠券
    public static final String ADD_COUPON_URL = ROOT_URL + "/app/addCoupon.htm";

    // 我的优惠券
    public static final String MY_COUPON_URL = ROOT_URL + "/app/getAllMyCoupon.htm";

}
