package princ.lifestyle.CoupleWidget;

// This file is an excerpt of the class LoveCardString, which is spread over several files.
// This part holds the static table strDE of German quotation entries, each with an author and an identifier.
class LoveCardString {

    /* ============================================================
     *  LISTE 1-100：LOVE CARD - DE
     * ============================================================ */
    public static final String[][] strDE = {

            // 1
            {
                    "Sich selbst zu lieben\nist die größte Liebe.",
                    "Michael Mather",
                    "LoveCard001"
            },

            // 2
            {
                    "Ein ungeprüftes Leben\nist nicht lebenswert.",
                    "Sokrates",
                    "LoveCard002"
            },

            // 3
            {
                    "Geld war nie mein Antrieb.\nWahre Freude liegt im Spiel.",
                    "Donald Trump",
                    "LoveCard003"
            },

            // 4
            {
                    "Das Leben ist ein Zoo\nim Dschungel.",
                    "Peter De Vries",
                    "LoveCard004"
            },

            // 5
            {
                    "Menschen meiden das Denken.\nDenken heißt, Entscheidungen treffen.\nUnd diese sind nicht immer\nangenehm.",
                    "Helen Keller",
                    "LoveCard005"
            },

            // 6
            {
                    "Wir lachen nicht,\nweil wir glücklich sind.\nWir sind glücklich,\nweil wir lachen.",
                    "William James",
                    "LoveCard006"
            },

            // 7
            {
                    "Sei du selbst.\nAlle anderen sind schon vergeben.",
                    "Oscar Wilde",
                    "LoveCard007"
            },

            // 8
            {
                    "Sieger steuern ihre Zeit.\nVerlierer werden von ihr getrieben.",
                    "J. Harvis",
                    "LoveCard008"
            },

            // 9
            {
                    "Der Wert einer Handlung\nliegt im Vollenden.",
                    "Dschingis Khan",
                    "LoveCard009"
            },

            // 10
            {
                    "Wer nichts tut,\nwird nichts erleben.",
                    "Ichiro Kishimi",
                    "LoveCard010"
            },

            // 11
            {
                    "Fang einfach an.\nPerfektion kommt später.",
                    "Ron Moore",
                    "LoveCard011"
            },

            // 12
            {
                    "Du musst nicht\nvon allen geliebt werden.",
                    "Nietzsche",
                    "LoveCard012"
            },

            // 13
            {
                    "Glaube daran,\ndass das Leben wertvoll ist.\nDein Glaube macht es wahr.",
                    "William James",
                    "LoveCard013"
            },

            // 14
            {
                    "Liebe bereut nie.\nSie ist ein Dialog der Seelen.\nZwei Herzen begegnen sich.\nDarin liegt Freiheit.",
                    "Paulo Coelho",
                    "LoveCard014"
            },

            // 15
            {
                    "Große und dumme Taten\ntrennen nur wenige Schritte.",
                    "Napoleon",
                    "LoveCard015"
            },

            // 16
            {
                    "Träume geben dem Leben Glanz.",
                    "Mozart",
                    "LoveCard016"
            },

            // 17
            {
                    "Wenn du nicht an Glück glaubst,\nkann niemand wirklich glücklich sein.",
                    "Publilius Syrus",
                    "LoveCard017"
            },

            // 18
            {
                    "Wer lange träumt,\nwird seinem Traum ähnlich.",
                    "André Malraux",
                    "LoveCard018"
            },

            // 19
            {
                    "Nur wer liebt,\nlebt wirklich.",
                    "Tolstoi",
                    "LoveCard019"
            },

            // 20
            {
                    "Liebe und Husten\nlassen sich nicht verbergen.",
                    "G. Herbert",
                    "LoveCard020"
            },

            // 21
            {
                    "Die erste Pflicht der Liebe\nist Zuhören.",
                    "Paul Tillich",
                    "LoveCard021"
            },

            // 22
            {
                    "Liebe ist Himmel und Hölle.\nFreude und Schmerz zusammen.",
                    "Van Field",
                    "LoveCard022"
            },

            // 23
            {
                    "Willst du geliebt werden?\nLiebe und sei liebenswert.",
                    "Benjamin Franklin",
                    "LoveCard023"
            },

            // 24
            {
                    "Wahre Liebe lässt dich\nimmer weiter wachsen.",
                    "M. Scott Peck",
                    "LoveCard024"
            },

            // 25
            {
                    "Nicht wie viel du gibst,\nsondern wie viel Liebe\ndu gibst, zählt.",
                    "Mutter Teresa",
                    "LoveCard025"
            },

            // 26
            {
                    "Lieben heißt,\nden anderen so anzunehmen,\nwie er ist.",
                    "Leo Buscaglia",
                    "LoveCard026"
            },

            // 27
            {
                    "Tiefe Liebe schenkt\nGroße Kraft.",
                    "Laozi",
                    "LoveCard027"
            },

            // 28
            {
                    "Liebe ist kein Opfer,\nsondern Miteinander.",
                    "Mutter Teresa",
                    "LoveCard028"
            },

            // 29
            {
                    "Liebe ist zuerst\nGeschenk an dich selbst.",
                    "Jean Anouilh",
                    "LoveCard029"
            },

            // 30
            {
                    "Alles, was ich verstehe,\nverstehe ich, weil ich liebe.",
                    "Leo Tolstoi",
                    "LoveCard030"
            },

            // 31
            {
                    "Einander zu vergeben\nist die schönste Form der Liebe.",
                    "John Sheffield",
                    "LoveCard031"
            },

            // 32
            {
                    "Liebe macht uns groß\nund lässt Großes entstehen.",
                    "Vincent van Gogh",
                    "LoveCard032"
            },

            // 33
            {
                    "Der größte Fehler ist,\nmehr zu geben, als man kann.",
                    "Walter Bagehot",
                    "LoveCard033"
            },

            // 34
            {
                    "Erfolg kommt zu denen,\ndie zu beschäftigt sind,\num ihn zu suchen.",
                    "Henry David Thoreau",
                    "LoveCard034"
            },

            // 35
            {
                    "Finde Frieden in dir,\ndann kannst du ihn teilen.",
                    "Thomas à Kempis",
                    "LoveCard035"
            },

            // 36
            {
                    "Die Welt verändert sich nicht.\nWir verändern uns.",
                    "Henry David Thoreau",
                    "LoveCard036"
            },

            // 37
            {
                    "In jeder Schwierigkeit\nsteckt eine Chance.",
                    "Albert Einstein",
                    "LoveCard037"
            },

            // 38
            {
                    "Gehe nicht den vorgezeichneten Weg.\nFinde deinen eigenen.",
                    "Ralph Waldo Emerson",
                    "LoveCard038"
            },

            // 39
            {
                    "Das Ziel des Lebens\nist glücklich zu sein.",
                    "Dalai Lama",
                    "LoveCard039"
            },

            // 40
            {
                    "Wenn du nicht aufgibst,\nist es egal, wie langsam du gehst.",
                    "Konfuzius",
                    "LoveCard040"
            },

            // 41
            {
                    "Deine Zeit ist begrenzt.\nVerschwende sie nicht\nmit dem Leben anderer.",
                    "Steve Jobs",
                    "LoveCard041"
            },

            // 42
            {
                    "Glück liegt in uns selbst.",
                    "Aristoteles",
                    "LoveCard042"
            },

            // 43
            {
                    "Erfolg ist nicht das Ende.\nMisserfolg ist nicht endgültig.\nWichtig ist, weiterzumachen.",
                    "Winston Churchill",
                    "LoveCard043"
            },

            // 44
            {
                    "Sich selbst zu erkennen\nist der Anfang aller Weisheit.",
                    "Aristoteles",
                    "LoveCard044"
            },

            // 45
            {
                    "Das Leben ist einfach.\nWir machen es kompliziert.",
                    "Konfuzius",
                    "LoveCard045"
            },

            // 46
            {
                    "Wer ein Warum hat,\nkann jede Prüfung ertragen.",
                    "Friedrich Nietzsche",
                    "LoveCard046"
            },

            // 47
            {
                    "Alles, was du dir vorstellst,\nkann Wirklichkeit werden.",
                    "Pablo Picasso",
                    "LoveCard047"
            },

            // 48
            {
                    "Man lebt nur einmal,\naber richtig gelebt reicht einmal.",
                    "Mae West",
                    "LoveCard048"
            },

            // 49
            {
                    "Der größte Sieg ist,\nsich selbst zu besiegen.",
                    "Platon",
                    "LoveCard049"
            },

            // 50
            {
                    "Ist das Herz ruhig,\nscheint die Welt friedlich.",
                    "Mark Aurel",
                    "LoveCard050"
            },

            {
                    "So lang und dunkel die Nacht auch ist,\nder Morgen kommt immer.",
                    "Victor Hugo",
                    "LoveCard051"
            },

            {
                    "Gerade jetzt\nist der kostbarste Moment.",
                    "Eckhart Tolle",
                    "LoveCard052"
            },

            {
                    "Erfolg ist kein Ende.\nMisserfolg auch nicht.",
                    "Winston Churchill",
                    "LoveCard053"
            },

            {
                    "Große Erfolge entstehen\naus kleinen Schritten.",
                    "Vince Lombardi",
                    "LoveCard054"
            },

            {
                    "Hoffnung leuchtet wie ein Stern\nin dunkler Nacht.",
                    "Desmond Tutu",
                    "LoveCard055"
            },

            {
                    "Scheitern ist kein Ende.\nEs ist ein neuer Anfang.",
                    "J.K. Rowling",
                    "LoveCard056"
            },

            {
                    "Verändere deine Gedanken\nund du veränderst dein Leben.",
                    "Norman Vincent Peale",
                    "LoveCard057"
            },

            {
                    "Wenn du an dich glaubst,\nist alles möglich.",
                    "Goethe",
                    "LoveCard058"
            },

            {
                    "Ohne Leidenschaft\nentsteht nichts Großes.",
                    "George Henry Lewes",
                    "LoveCard059"
            },

            {
                    "Geduld ist bitter,\ndoch ihre Frucht ist süß.",
                    "Jean-Jacques Rousseau",
                    "LoveCard060"
            },

            {
                    "Wissen ohne Handeln\nbedeutet nichts.",
                    "Leonardo da Vinci",
                    "LoveCard061"
            },

            {
                    "Gib nicht auf.\nDieser Moment kann alles ändern.",
                    "Jack Canfield",
                    "LoveCard062"
            },

            {
                    "Stelle dich Problemen,\nstatt ihnen auszuweichen.",
                    "Eleanor Roosevelt",
                    "LoveCard063"
            },

            {
                    "Weniger Ausreden,\nmehr Ergebnisse.",
                    "Chris Gardner",
                    "LoveCard064"
            },

            {
                    "Ein Tag spiegelt das Leben.\nLebe ihn gut.",
                    "Jim Rohn",
                    "LoveCard065"
            },

            {
                    "Chancen sind für die, die bereit sind.",
                    "Louis Pasteur",
                    "LoveCard066"
            },

            {
                    "Morgen ist nur die\nFortsetzung von heute.",
                    "Hermann Hesse",
                    "LoveCard067"
            },

            {
                    "Gestern ist vorbei,\nmorgen ist noch nicht da.",
                    "Mutter Teresa",
                    "LoveCard068"
            },

            {
                    "Wie du lebst,\nzählt mehr als wie lange.",
                    "Abraham Lincoln",
                    "LoveCard069"
            },

            {
                    "Geh deinen eigenen Weg,\negale, was andere sagen.",
                    "Dante Alighieri",
                    "LoveCard070"
            },

            {
                    "Wunder im Leben\nsind für die Bereiten.",
                    "Louis L’Amour",
                    "LoveCard071"
            },

            {
                    "Glück ist kein Ziel,\nsondern eine Art zu reisen.",
                    "Margaret Lee Runbeck",
                    "LoveCard072"
            },

            {
                    "Zeit ist unser wertvollstes Gut.",
                    "Jim Rogers",
                    "LoveCard073"
            },

            {
                    "Wahre Weisheit ist,\ndie eigenen Grenzen zu kennen.",
                    "Sokrates",
                    "LoveCard074"
            },

            {
                    "Jeder große Erfolg\nbeginnt mit einem kleinen Schritt.",
                    "Plutarch",
                    "LoveCard075"
            },

            {
                    "Die beste Rache\nist ein gutes Leben.",
                    "Frank Sinatra",
                    "LoveCard076"
            },

            {
                    "Eine kleine Freundlichkeit\nkann ein Leben verändern.",
                    "Ralph Waldo Emerson",
                    "LoveCard077"
            },

            {
                    "Deine Gedanken formen dich.\nBeherrsche deinen Geist.",
                    "Buddha",
                    "LoveCard078"
            },

            {
                    "Das Wichtigste ist die Richtung,\nnicht die Geschwindigkeit.\nGehe langsam,\naber deinen eigenen Weg.",
                    "James Clear",
                    "LoveCard079"
            },

            {
                    "Schätze den Moment.\nDie Vergangenheit ist vorbei,\ndie Zukunft noch nicht da.\nDu hast nur das Jetzt.",
                    "Barbara De Angelis",
                    "LoveCard080"
            },

            {
                    "Was du am meisten fürchtest,\nist deine Chance zu wachsen.\nStelle dich ihr mutig.",
                    "Lisa Nichols",
                    "LoveCard081"
            },

            {
                    "Liebe heißt nicht, das Perfekte zu suchen,\nsondern das Unvollkommene anzunehmen.",
                    "Sam Keen",
                    "LoveCard082"
            },

            {
                    "Wenn das Leben schwer ist,\ndenke an deinen Weg bis hierher.",
                    "Cynthia Occelli",
                    "LoveCard083"
            },

            {
                    "Nur in der Dunkelheit\nleuchten die Sterne heller.",
                    "Charlie Chaplin",
                    "LoveCard084"
            },

            {
                    "Ist dein Herz müde,\ndann ruhe dich aus.\nPause ist Erholung.",
                    "Sharon Salzberg",
                    "LoveCard085"
            },

            {
                    "Auch die Stärksten\nweinen manchmal allein.",
                    "Sylvia Plath",
                    "LoveCard086"
            },

            {
                    "Versuche nicht, andere zu ändern.\nDeine Liebe bewirkt Veränderung.",
                    "James Hillman",
                    "LoveCard087"
            },

            {
                    "Du kannst nicht immer strahlen,\naber du kannst wieder leuchten.",
                    "Marty Hemingway",
                    "LoveCard088"
            },

            {
                    "Ist das Leben schwer,\ndarfst du dich anlehnen.\nAuch das ist Stärke.",
                    "Brené Brown",
                    "LoveCard089"
            },

            {
                    "Manchmal muss man weinen.\nTränen reinigen das Herz.",
                    "Nick Vujicic",
                    "LoveCard090"
            },

            {
                    "Auch wenn du lächelst,\nkann das Herz weinen.",
                    "Charles Dickens",
                    "LoveCard091"
            },

            {
                    "Jeder gelebte Tag\nverdient Applaus.",
                    "Jay Shetty",
                    "LoveCard092"
            },

            {
                    "Eine spät blühende Blume\nduftet am längsten.",
                    "Jung Ha-eun",
                    "LoveCard093"
            },

            {
                    "Die Welt ist groß\nund ich bin so müde.",
                    "Andy Warhol",
                    "LoveCard094"
            },

            {
                    "Das Leben ist härter als ein Spiel.\nEs gibt keinen Speicherknopf.",
                    "Stephen King",
                    "LoveCard095"
            },

            {
                    "Liebe ist wie Kaffee.\nHeiß – sei vorsichtig.\nKalt – wirst du sie vermissen.",
                    "Dan Brown",
                    "LoveCard096"
            },

            {
                    "Wenn dir jemand wehtut,\nwar es vielleicht keine Liebe.",
                    "Luna Lia",
                    "LoveCard097"
            },

            {
                    "Lange Beziehungen wachsen\ndurch gute Gespräche.",
                    "Alain de Botton",
                    "LoveCard098"
            },

            {
                    "Wir alle tragen Wunden.\nSei deshalb sanfter zu anderen.",
                    "Henri Nouwen",
                    "LoveCard099"
            },

            {
                    "Man kann dir alles nehmen,\nnur nicht die Freiheit,\ndeine Haltung zu wählen.",
                    "Viktor Frankl",
                    "LoveCard100"
            }
    };
}
