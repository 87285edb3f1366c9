/*
 * Flat holder for one shipping option: the nested price values sit as separate fields next to the
 * method's own code, name, charge and description, so a caller reads them without going through a
 * nested object.
 */
package com.calretec.android.modelobjects.resellObjects;

/**
 * One shipping method of the basket: "code", "name", "cod_charges", "description" and the members
 * of its "price" object (currency, excl_tax, incl_tax, tax) stored flat. ShippingInfo extends it.
 */
public class ShippingMethods {

    private String code;
    private String name;
    /**
     * codCharges is an int and starts at 0, which is also what an unset charge looks like.
     */
    private int codCharges;
    private String currency;
    /**
     * The price values stay Strings here, so no number parsing or rounding happens in this class.
     */
    private String excl_tax;
    private String incl_tax;
    private String tax;
    private String description;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCodCharges() {
        return codCharges;
    }

    public void setCodCharges(int codCharges) {
        this.codCharges = codCharges;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getExcl_tax() {
        return excl_tax;
    }

    public void setExcl_tax(String excl_tax) {
        this.excl_tax = excl_tax;
    }

    public String getIncl_tax() {
        return incl_tax;
    }

    public void setIncl_tax(String incl_tax) {
        this.incl_tax = incl_tax;
    }

    public String getTax() {
        return tax;
    }

    public void setTax(String tax) {
        this.tax = tax;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
