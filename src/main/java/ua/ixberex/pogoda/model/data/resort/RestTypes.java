/*
 * Gson model of four flags read from "beach", "river", "mountain" and "history".
 */
package ua.ixberex.pogoda.model.data.resort;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RestTypes {

    /**
     * These are Boolean wrappers, not primitives, so a flag absent from the JSON stays null rather
     * than false. Callers must tell null from false, because unboxing a null in a condition throws
     * NullPointerException.
     */
    @SerializedName("beach")
    @Expose
    private Boolean beach;

    @SerializedName("river")
    @Expose
    private Boolean river;

    @SerializedName("mountain")
    @Expose
    private Boolean mountain;

    @SerializedName("history")
    @Expose
    private Boolean history;

    public Boolean getBeach() {
        return beach;
    }

    public void setBeach(Boolean beach) {
        this.beach = beach;
    }

    public Boolean getRiver() {
        return river;
    }

    public void setRiver(Boolean river) {
        this.river = river;
    }

    public Boolean getMountain() {
        return mountain;
    }

    public void setMountain(Boolean mountain) {
        this.mountain = mountain;
    }

    public Boolean getHistory() {
        return history;
    }

    public void setHistory(Boolean history) {
        this.history = history;
    }
}
