/*
 * Reply holding a user's invoice details, split into ordinary invoices (company and tax id) and
 * special invoices (company, registration, bank and image fields, plus a review status). Both item
 * types are Parcelable, so they can be passed between screens inside an Intent or Bundle. Each
 * parcel constructor must read fields in exactly the order writeToParcel writes them. Adding a
 * field means adding it to both, at the same position.
 */
package com.garmeto.garmeto.domain;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class InvoiceInfoEntity extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * The two lists are independent; either may be null or empty in a reply.
     */
    public static class DataBean {
        private List<InvoicesBean> invoices;
        private List<SpecialInvoicesBean> specialInvoices;

        public List<InvoicesBean> getInvoices() {
            return invoices;
        }

        public void setInvoices(List<InvoicesBean> invoices) {
            this.invoices = invoices;
        }

        public List<SpecialInvoicesBean> getSpecialInvoices() {
            return specialInvoices;
        }

        public void setSpecialInvoices(List<SpecialInvoicesBean> specialInvoices) {
            this.specialInvoices = specialInvoices;
        }

        /**
         * An ordinary invoice title: company name and tax id, with id naming the record.
         */
        public static class InvoicesBean implements Parcelable {
            private int id;
            private String company;
            private String taxId;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getCompany() {
                return company;
            }

            public void setCompany(String company) {
                this.company = company;
            }

            public String getTaxId() {
                return taxId;
            }

            public void setTaxId(String taxId) {
                this.taxId = taxId;
            }

            /**
             * Needed alongside the parcel constructor, which otherwise would be the only one, so
             * code can create an instance with no arguments.
             */
            public InvoicesBean() {
            }

            /**
             * Reads id, company, then taxId, matching the write order in writeToParcel; swapping
             * two reads would put each value in the wrong field.
             */
            protected InvoicesBean(Parcel in) {
                id = in.readInt();
                company = in.readString();
                taxId = in.readString();
            }

            /**
             * 0 means the parcel holds no file descriptors.
             */
            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Write order is id, company, taxId and must stay in step with the parcel constructor.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(id);
                dest.writeString(company);
                dest.writeString(taxId);
            }

            /**
             * Parcelable requires this public static CREATOR field; createFromParcel rebuilds an
             * item from a parcel and newArray makes typed arrays.
             */
            public static final Creator<InvoicesBean> CREATOR = new Creator<InvoicesBean>() {
                @Override
                public InvoicesBean createFromParcel(Parcel in) {
                    return new InvoicesBean(in);
                }

                @Override
                public InvoicesBean[] newArray(int size) {
                    return new InvoicesBean[size];
                }
            };
        }

        /**
         * A special invoice record: company, tax identification, registered address and phone,
         * bank, account and an image, with a review status.
         */
        public static class SpecialInvoicesBean implements Parcelable {
            private int id;
            /**
             * 0 pending, 1 approved, 2 rejected.
             */
            private int status;
            private String companyName;
            private String identification;
            private String registerAddress;
            private String registerPhone;
            private String bankOfDeposit;
            private String bankAccount;
            private String image;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public String getCompanyName() {
                return companyName;
            }

            public void setCompanyName(String companyName) {
                this.companyName = companyName;
            }

            public String getIdentification() {
                return identification;
            }

            public void setIdentification(String identification) {
                this.identification = identification;
            }

            public String getRegisterAddress() {
                return registerAddress;
            }

            public void setRegisterAddress(String registerAddress) {
                this.registerAddress = registerAddress;
            }

            public String getRegisterPhone() {
                return registerPhone;
            }

            public void setRegisterPhone(String registerPhone) {
                this.registerPhone = registerPhone;
            }

            public String getBankOfDeposit() {
                return bankOfDeposit;
            }

            public void setBankOfDeposit(String bankOfDeposit) {
                this.bankOfDeposit = bankOfDeposit;
            }

            public String getBankAccount() {
                return bankAccount;
            }

            public void setBankAccount(String bankAccount) {
                this.bankAccount = bankAccount;
            }

            public String getImage() {
                return image;
            }

            public void setImage(String image) {
                this.image = image;
            }

            public SpecialInvoicesBean() {
            }

            /**
             * Reads nine fields: two ints (id, status), then seven strings, matching writeToParcel
             * exactly; status is read second, right after id.
             */
            protected SpecialInvoicesBean(Parcel in) {
                id = in.readInt();
                status = in.readInt();
                companyName = in.readString();
                identification = in.readString();
                registerAddress = in.readString();
                registerPhone = in.readString();
                bankOfDeposit = in.readString();
                bankAccount = in.readString();
                image = in.readString();
            }

            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Writes the same nine fields in the same order as the parcel constructor reads them.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(id);
                dest.writeInt(status);
                dest.writeString(companyName);
                dest.writeString(identification);
                dest.writeString(registerAddress);
                dest.writeString(registerPhone);
                dest.writeString(bankOfDeposit);
                dest.writeString(bankAccount);
                dest.writeString(image);
            }

            /**
             * Parcelable's required CREATOR, which rebuilds items through the parcel constructor
             * above.
             */
            public static final Creator<SpecialInvoicesBean> CREATOR = new Creator<SpecialInvoicesBean>() {
                @Override
                public SpecialInvoicesBean createFromParcel(Parcel in) {
                    return new SpecialInvoicesBean(in);
                }

                @Override
                public SpecialInvoicesBean[] newArray(int size) {
                    return new SpecialInvoicesBean[size];
                }
            };
        }
    }
}
