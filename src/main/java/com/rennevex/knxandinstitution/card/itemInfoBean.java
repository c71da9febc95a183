/*
 * Mirrors the nested shape of the scan reply, root to data to item, with every leaf kept as a
 * String set and read through getters and setters. Any level may be null when a reply lacks that
 * element, so code that reads a card field walks getRoot().getData().getItem() and must check each
 * step. No value is parsed here: status, sex and birthday stay as the service's text.
 */
package com.rennevex.knxandinstitution.card;

/**
 * The ID-card scan service's XML reply: root > status, data > facade, item > name, cardno, sex,
 * folk, birthday, address.
 */
public class itemInfoBean {
    private RootBean root;

    public RootBean getRoot() {
        return root;
    }

    public void setRoot(RootBean root) {
        this.root = root;
    }

    public static class RootBean {
        /**
         * A String, not an int, so compare it as text.
         */
        private String status;
        private DataBean data;

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public DataBean getData() {
            return data;
        }

        public void setData(DataBean data) {
            this.data = data;
        }

        public static class DataBean {
            private String facade;
            private ItemBean item;

            public String getFacade() {
                return facade;
            }

            public void setFacade(String facade) {
                this.facade = facade;
            }

            public ItemBean getItem() {
                return item;
            }

            public void setItem(ItemBean item) {
                this.item = item;
            }

            /**
             * One card's fields, all kept as the service sent them.
             */
            public static class ItemBean {
                private String name;
                /**
                 * Kept as a String, so no digit is lost or reformatted; a numeric type could not
                 * keep a leading zero.
                 */
                private String cardno;
                /**
                 * Text, like sex in VIPBean and MemberList, so it can be copied across without
                 * conversion.
                 */
                private String sex;
                private String folk;
                /**
                 * The raw text; a caller that needs a date must parse it itself.
                 */
                private String birthday;
                private String address;

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public String getCardno() {
                    return cardno;
                }

                public void setCardno(String cardno) {
                    this.cardno = cardno;
                }

                public String getSex() {
                    return sex;
                }

                public void setSex(String sex) {
                    this.sex = sex;
                }

                public String getFolk() {
                    return folk;
                }

                public void setFolk(String folk) {
                    this.folk = folk;
                }

                public String getBirthday() {
                    return birthday;
                }

                public void setBirthday(String birthday) {
                    this.birthday = birthday;
                }

                public String getAddress() {
                    return address;
                }

                public void setAddress(String address) {
                    this.address = address;
                }

            }
        }
    }
}
