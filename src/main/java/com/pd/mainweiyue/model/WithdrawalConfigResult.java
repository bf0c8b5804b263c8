/*
 * Carries withdrawal settings on top of the shared code and msg: the balance as text, a list of
 * withdrawal tiers, a today-signed flag and a consecutive sign-in count. Each ConfigInfo tier has
 * an id, a price as text and a required sign-in day count.
 */
package com.pd.mainweiyue.model;

import java.util.List;

/**
 * 提现配置: 余额, 提现档位, 今日是否签到, 连续签到天数
 */
public class WithdrawalConfigResult extends RequestResult {
    private WithdrawalConfig data;

    public WithdrawalConfig getData() {
        return data;
    }

    public static class WithdrawalConfig {
        /**
         * Like ConfigInfo.price this is text, so both must be parsed before comparing balance with
         * a tier.
         */
        private String amount;
        private List<ConfigInfo> config;
        /**
         * Int flag, 0 when absent.
         */
        private int today_sign;
        private int sign_day_num;

        public String getAmount() {
            return amount;
        }

        public List<ConfigInfo> getConfig() {
            return config;
        }

        public int getToday_sign() {
            return today_sign;
        }

        public int getSign_day_num() {
            return sign_day_num;
        }

        public static class ConfigInfo {
            private String id;
            private String price;
            private int condition; // 需连续签到天数, 0 无要求

            public String getId() {
                return id;
            }

            public String getPrice() {
                return price;
            }

            public int getCondition() {
                return condition;
            }
        }
    }
}
