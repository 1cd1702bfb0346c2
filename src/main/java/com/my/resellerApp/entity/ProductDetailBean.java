/*
 * Holds one product's detail: name, description, small image reference, five numbered InputTextbox
 * values, a CheckGameName value and five numbered InputDDL values, all Strings with plain getters
 * and setters. The numbered slots are separate fields, not an array, so code that walks them has
 * to call each getter by name. Any slot that is never set reads back null.
 */
package com.my.resellerApp.entity;

public class ProductDetailBean {
    private String Name, Description, SmallImage, InputTextbox1, InputTextbox2, InputTextbox3, InputTextbox4,
            InputTextbox5, CheckGameName, InputDDL1, InputDDL2, InputDDL3, InputDDL4, InputDDL5;

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getSmallImage() {
        return SmallImage;
    }

    public void setSmallImage(String smallImage) {
        SmallImage = smallImage;
    }

    /**
     * InputTextbox1 to InputTextbox5 all follow one pattern. Adding a sixth slot means a new field
     * in the declaration above plus its own getter and setter, since nothing here indexes the
     * slots.
     */
    public String getInputTextbox1() {
        return InputTextbox1;
    }

    public void setInputTextbox1(String inputTextbox1) {
        InputTextbox1 = inputTextbox1;
    }

    public String getInputTextbox2() {
        return InputTextbox2;
    }

    public void setInputTextbox2(String inputTextbox2) {
        InputTextbox2 = inputTextbox2;
    }

    public String getInputTextbox3() {
        return InputTextbox3;
    }

    public void setInputTextbox3(String inputTextbox3) {
        InputTextbox3 = inputTextbox3;
    }

    public String getInputTextbox4() {
        return InputTextbox4;
    }

    public void setInputTextbox4(String inputTextbox4) {
        InputTextbox4 = inputTextbox4;
    }

    public String getInputTextbox5() {
        return InputTextbox5;
    }

    public void setInputTextbox5(String inputTextbox5) {
        InputTextbox5 = inputTextbox5;
    }

    public String getCheckGameName() {
        return CheckGameName;
    }

    public void setCheckGameName(String checkGameName) {
        CheckGameName = checkGameName;
    }

    /**
     * InputDDL1 to InputDDL5 follow the same pattern as the text-box slots. Their values are plain
     * Strings with no check on their content.
     */
    public String getInputDDL1() {
        return InputDDL1;
    }

    public void setInputDDL1(String inputDDL1) {
        InputDDL1 = inputDDL1;
    }

    public String getInputDDL2() {
        return InputDDL2;
    }

    public void setInputDDL2(String inputDDL2) {
        InputDDL2 = inputDDL2;
    }

    public String getInputDDL3() {
        return InputDDL3;
    }

    public void setInputDDL3(String inputDDL3) {
        InputDDL3 = inputDDL3;
    }

    public String getInputDDL4() {
        return InputDDL4;
    }

    public void setInputDDL4(String inputDDL4) {
        InputDDL4 = inputDDL4;
    }

    public String getInputDDL5() {
        return InputDDL5;
    }

    public void setInputDDL5(String inputDDL5) {
        InputDDL5 = inputDDL5;
    }
}
