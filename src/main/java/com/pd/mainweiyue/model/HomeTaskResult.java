/*
 * Response for the welfare page. data is a TaskCenterInfo that groups sign-in days, amounts,
 * notes, task groups and treasure boxes. The nested static classes mirror the JSON nesting, and
 * their field names match the keys. Only getters are exposed, so the parsed data is read-only.
 * Each task group holds TaskInfo rows with their own status, reward, seconds condition and in-app
 * link.
 */
package com.pd.mainweiyue.model;

import java.util.List;

/**
 * 任务中心(福利页): 签到卡片, 新手/日常任务组, 宝箱任务
 */
public class HomeTaskResult extends RequestResult {
    private TaskCenterInfo data;

    public TaskCenterInfo getData() {
        return data;
    }

    public static class TaskCenterInfo {
        /**
         * One entry per sign-in day: day_num gives its position, and status marks whether that day
         * is already signed.
         */
        private List<SigninReward> signin_reward;
        /**
         * today_amount and amount are Strings, so parse them before any arithmetic.
         */
        private String today_amount;
        private String amount;
        /**
         * The response description lists two strings here, so check the size before indexing.
         */
        private List<String> sign_note;
        private int today_signin; // 1 今日已签到
        private List<UserTask> user_task;
        private List<TreasureUser> treasure_user;

        public List<SigninReward> getSignin_reward() {
            return signin_reward;
        }

        public String getToday_amount() {
            return today_amount;
        }

        public String getAmount() {
            return amount;
        }

        public List<String> getSign_note() {
            return sign_note;
        }

        public int getToday_signin() {
            return today_signin;
        }

        public List<UserTask> getUser_task() {
            return user_task;
        }

        public List<TreasureUser> getTreasure_user() {
            return treasure_user;
        }

        public static class SigninReward {
            private int day_num;
            private int status; // 1 已签到
            /**
             * The reward is text, not a number.
             */
            private String reward;

            public int getDay_num() {
                return day_num;
            }

            public int getStatus() {
                return status;
            }

            public String getReward() {
                return reward;
            }
        }

        /**
         * A titled task group, such as the new-user or daily tasks, holding its own TaskInfo list.
         */
        public static class UserTask {
            private String title;
            private List<TaskInfo> list;

            public String getTitle() {
                return title;
            }

            public List<TaskInfo> getList() {
                return list;
            }

            /**
             * One task row. name, describe, btn_name and reward are text. status and condition are
             * ints that read as 0 when their keys are missing.
             */
            public static class TaskInfo {
                private String name;
                private String btn_name;
                private String describe;
                private String reward;
                private int status; // 1 已完成
                private int condition; // 阅读任务的秒数
                private String inapp_href; // xs://user_center 等

                public String getName() {
                    return name;
                }

                public String getBtn_name() {
                    return btn_name;
                }

                public String getDescribe() {
                    return describe;
                }

                public String getReward() {
                    return reward;
                }

                public int getStatus() {
                    return status;
                }

                public int getCondition() {
                    return condition;
                }

                public String getInapp_href() {
                    return inapp_href;
                }
            }
        }

        public static class TreasureUser {
            private String title;
            private String describe;
            private int status; // 0 未开 1 已开
            /**
             * For example, 600 means ten minutes of accumulated use. The same seconds value is
             * what OPEN_BOX receives as time_len.
             */
            private int time_len; // 需累计使用的秒数

            public String getTitle() {
                return title;
            }

            public String getDescribe() {
                return describe;
            }

            public int getStatus() {
                return status;
            }

            public int getTime_len() {
                return time_len;
            }
        }
    }
}
