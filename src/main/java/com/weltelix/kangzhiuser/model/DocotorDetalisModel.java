/*
 * An API reply whose payload type, DocoDetalsData, nests Info2, the record of one answered
 * question.
 */
package com.weltelix.kangzhiuser.model;

public class DocotorDetalisModel extends BaseModel<DocotorDetalisModel.DocoDetalsData> {

	public static class DocoDetalsData {

		/** One of the doctor's answered questions. */
		public static class Info2 {
			public String ask_id;
			public String title;
			public String content;
			public String answer_time;
		}
	}
}
