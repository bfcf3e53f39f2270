package com.aldemex.fxj.bean;

import java.util.List;

/**
 * Project types of a city: the "data" member of the City/GetFormatTypeList answer, with the list
 * under "body".
 */
public class ProjectYeTaiBean {

    private List<YeTaiListItem> body;

    public List<YeTaiListItem> getBody() {
        return body;
    }

    public static class YeTaiListItem {

        /**
         * The capitalised names are the JSON keys Id and Name; renaming them breaks parsing.
         */
        private String Id;
        private String Name;

        /**
         * Name goes first, then Id.
         */
        public ItemBean toItemBean() {
            return new ItemBean(Name, Id);
        }
    }
}
