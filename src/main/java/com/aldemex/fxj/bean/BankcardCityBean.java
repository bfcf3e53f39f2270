package com.aldemex.fxj.bean;

import java.util.List;

/**
 * Provinces with their cities for bank cards: the "data" member of the Misc/citys answer, with
 * the list under "body"; read back from the preference "BANKCARD_CITY".
 */
public class BankcardCityBean {

    private List<BodyBean> body;

    public List<BodyBean> getBody() {
        return body;
    }

    public static class BodyBean {

        /**
         * The field names are the JSON keys, capitals included; renaming one empties it on
         * parsing.
         */
        private String Id;
        private String Name;
        private List<SubListBean> SubList;

        public String getId() {
            return Id;
        }

        public String getName() {
            return Name;
        }

        public List<SubListBean> getSubList() {
            return SubList;
        }

        /** The picker's item text. */
        @Override
        public String toString() {
            // Null when the answer has no Name.
            return Name;
        }

        public static class SubListBean {

            /**
             * Capitalised like the JSON keys, as in BodyBean.
             */
            private String Id;
            private String Name;

            public String getId() {
                return Id;
            }

            public String getName() {
                return Name;
            }

            @Override
            public String toString() {
                return Name;
            }
        }
    }
}
