/*
 * Lets a caller ask which heartbeat code applies for a tag; each HeartBeatCode carries a fixed
 * int, from NONE 0 to COMBINED 3, read through getCode.
 */
package app.heartbeat;

public interface HeartBeatInfo {

    public enum HeartBeatCode {
        NONE(0),
        SDK(1),
        GLOBAL(2),
        COMBINED(3);
        
        private final int code;

        private HeartBeatCode(int code) {
            this.code = code;
        }

        public int getCode() {
            return this.code;
        }
    }

    HeartBeatCode getHeartBeatCode(String heartBeatTag);
}
