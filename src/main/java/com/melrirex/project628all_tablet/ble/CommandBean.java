/*
 * Carries one command as three strings: a prefix, the command code and the returned command. No
 * field is validated or given a default, so each stays null until its setter runs.
 */
package com.melrirex.project628all_tablet.ble;

/**
 * 蓝牙发送指令的标准类
 */
public class CommandBean {

    private String sendHead;//发送前缀
    private String sendCommand;//需要发送的指令
    private String resultCommand;//返回的指令

    public String getSendHead() {
        return sendHead;
    }

    public void setSendHead(String sendHead) {
        this.sendHead = sendHead;
    }

    public String getSendCommand() {
        return sendCommand;
    }

    public void setSendCommand(String sendCommand) {
        this.sendCommand = sendCommand;
    }

    public String getResultCommand() {
        return resultCommand;
    }

    public void setResultCommand(String resultCommand) {
        this.resultCommand = resultCommand;
    }

    @Override
    public String toString() {
        // A field that was never set prints as the text null inside the quotes, for example
        // sendHead='null'.
        return "CommandBean{" +
                "sendHead='" + sendHead + '\'' +
                ", sendCommand='" + sendCommand + '\'' +
                ", resultCommand='" + resultCommand + '\'' +
                '}';
    }
}
