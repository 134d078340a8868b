package com.bm.xiaohuolang.bean;

import java.io.Serializable;

/**
 * 接收到的申请
 */
public class ReceivedApplicationBean implements Serializable {

    /**
     * Changing this value breaks reading of instances serialized under the current one.
     */
    private static final long serialVersionUID = 1L;

         public int id;  //id;

         public int partTimeId;  //	兼职id;

         public int memberId;  //	申请人id;

         public String workType;  //	工种;
         public String memberName;  //	用户名
         public int sex;  //1表示男 0表示女
         public String workTreatment;  //	工资待遇描述;
         /**
          * Read only together with payMoneyType: 100 with 按天 means 100 per day, and with 按小时 means
          * 100 per hour.
          */
         public int money;//	金额(与付款方式配合);
         public String payMoneyType;  //	付款方式（按天，按小时，按月，按件）;
         public String workArea;  //	工作地点;
         public String partTitle;  //	岗位名称;
         public int isInterview;  //	是否面试(0-否,1-是);
         public int hasApraised;  //	是否已评价(0-未评价,1-已评价);
         public String interviewAddress;  //	面试地点;
         public String interviewDate;  //	面试日期;
         public String interviewTime;  //	面试时间;
         public String publishDate;  //	发布时间;
         public int type;//        申请人是否被推荐(0-未通过,1-已推荐)
         public int statusId;  //企业申请状态  0 未审核  1 通过 2未通过
         public int enterpriseId;//如果不为0则就是企业的兼职信息
}
