/*
 * Holds three int invoice values: id, type and content. They are set once in the constructor and
 * exposed only through getters, so an instance is fixed after creation.
 */
package com.garmeto.garmeto.entity;

public class TicketEvent {
    private int invoiceId;
    private int invoiceType;
    private int invoiceContent;

    public int getInvoiceId() {
        return invoiceId;
    }

    public int getInvoiceType() {
        return invoiceType;
    }

    public int getInvoiceContent() {
        return invoiceContent;
    }

    public TicketEvent(int invoiceId, int invoiceType, int invoiceContent) {
        this.invoiceId = invoiceId;

        this.invoiceType = invoiceType;
        this.invoiceContent = invoiceContent;
    }
}
