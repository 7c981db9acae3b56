package com.belsario.chat.android.easeui.model;

/**
 * A digital business card; a format "9" message's content is its JSON. gh is the owner's id.
 */
public class DigitalEntity {
    private String xq;
    private String headPortrait;
    private String xm;
    private String sjdh;
    private String dwmc;
    private String yddh;
    private String dzyx;
    private String bgdz;
    private String gh;

    public String getXq() { return xq; }
    public String getHeadPortrait() { return headPortrait; }
    public String getXm() { return xm; }
    public String getSjdh() { return sjdh; }
    public String getDwmc() { return dwmc; }
    public String getYddh() { return yddh; }
    public String getDzyx() { return dzyx; }
    public String getBgdz() { return bgdz; }
    public String getGh() { return gh; }
}
