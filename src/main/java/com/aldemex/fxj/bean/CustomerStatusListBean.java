/*
 * Holds per-status customer counts in one body of twelve int counters, one of them a Total. Each
 * counter has a plain getter and setter. No field carries a SerializedName, so a field-name-based
 * mapper must match the keys exactly as spelled, capitals included. Nothing here computes or
 * cross-checks the values.
 */
package com.aldemex.fxj.bean;

import com.aldemex.fxj.fxjlibrary.model.StateBase;

public class CustomerStatusListBean extends StateBase {

    /**
     * Null until set, so read getBody() and check it before reading any counter.
     */
    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public void setBody(BodyBean body) {
        this.body = body;
    }

    public static class BodyBean {

        /**
         * Every counter is a primitive int, so a status missing from the response reads as 0
         * rather than as absent, and a missing count cannot be told apart from a real zero.
         */
        private int Appoint;
        private int Audited;
        private int Auditing;
        private int Failed;
        private int Jieyong;
        private int QianYue;
        private int RenChou;
        private int RenGou;
        private int Returned;
        /**
         * Stored as received. Nothing here checks that it equals the sum of the other counters, so
         * callers should not assume it does.
         */
        private int Total;
        private int UnValid;
        private int Visit;

        public int getAppoint() {
            return Appoint;
        }

        public void setAppoint(int Appoint) {
            this.Appoint = Appoint;
        }

        public int getAudited() {
            return Audited;
        }

        public void setAudited(int Audited) {
            this.Audited = Audited;
        }

        public int getAuditing() {
            return Auditing;
        }

        public void setAuditing(int Auditing) {
            this.Auditing = Auditing;
        }

        public int getFailed() {
            return Failed;
        }

        public void setFailed(int Failed) {
            this.Failed = Failed;
        }

        public int getJieyong() {
            return Jieyong;
        }

        public void setJieyong(int Jieyong) {
            this.Jieyong = Jieyong;
        }

        public int getQianYue() {
            return QianYue;
        }

        public void setQianYue(int QianYue) {
            this.QianYue = QianYue;
        }

        public int getRenChou() {
            return RenChou;
        }

        public void setRenChou(int RenChou) {
            this.RenChou = RenChou;
        }

        public int getRenGou() {
            return RenGou;
        }

        public void setRenGou(int RenGou) {
            this.RenGou = RenGou;
        }

        public int getReturned() {
            return Returned;
        }

        public void setReturned(int Returned) {
            this.Returned = Returned;
        }

        public int getTotal() {
            return Total;
        }

        public void setTotal(int Total) {
            this.Total = Total;
        }

        public int getUnValid() {
            return UnValid;
        }

        public void setUnValid(int UnValid) {
            this.UnValid = UnValid;
        }

        public int getVisit() {
            return Visit;
        }

        public void setVisit(int Visit) {
            this.Visit = Visit;
        }
    }
}
