package princ.lifestyle.CoupleWidget;

// Spanish love-card table: each entry holds the quote, its author and the card identifier.
class LoveCardString {

    /**
     * Rows run in card order, so row i holds the identifier LoveCard plus i + 1 padded to three
     * digits: strES[13][2] is "LoveCard014", and the 100 rows span indices 0 to 99 with
     * identifiers LoveCard001 to LoveCard100. Inserting or removing a row shifts every later index
     * away from its identifier, so code that finds a card by position and code that finds it by
     * identifier would disagree. Authors repeat, with Madre Teresa appearing three times, so only
     * the identifier tells cards apart. Each quote breaks its lines with "\n" and has one to four
     * lines, LoveCard016 having one and LoveCard014 four, so whatever shows it must allow for up
     * to four lines of text. The quotes and names include accented letters, inverted marks and a
     * typographic apostrophe, so this file has to be compiled with the encoding it is saved in.
     * The final modifier fixes only the outer reference, so code in this package can still replace
     * a row or any string in it.
     */
    public static final String[][] strES = {
            {"Amarse a uno mismo\nes el mayor amor.", "Michael Mather", "LoveCard001"},
            {"Una vida sin reflexión\nno vale la pena vivirla.", "Sócrates", "LoveCard002"},
            {"El dinero nunca fue mi motor.\nLa verdadera alegría\nes disfrutar el juego.", "Donald Trump", "LoveCard003"},

            {"La vida es un zoológico\nen la jungla.", "Peter De Vries", "LoveCard004"},
            {"La gente evita pensar.\nPensar es llegar a conclusiones.\nY no siempre son agradables.", "Helen Keller", "LoveCard005"},
            {"No reímos porque somos felices.\nSomos felices porque reímos.", "William James", "LoveCard006"},

            {"Sé tú mismo.\nTodos los demás ya existen.", "Oscar Wilde", "LoveCard007"},
            {"Los ganadores manejan el tiempo.\nLos perdedores son guiados por él.", "J. Harvis", "LoveCard008"},
            {"El valor de la acción\nestá en completarla.", "Gengis Kan", "LoveCard009"},

            {"Si no haces nada,\nnada pasará.", "Ichiro Kishimi", "LoveCard010"},
            {"Solo empieza.\nLa perfección viene después.", "Ron Moore", "LoveCard011"},
            {"No necesitas ser amado\npor todos.", "Nietzsche", "LoveCard012"},

            {"Cree que la vida vale la pena.\nLa fe la hace realidad.", "William James", "LoveCard013"},
            {"El amor no se arrepiente.\nEs diálogo de almas.\nDos corazones se encuentran.\nAhí hallamos libertad.", "Paulo Coelho", "LoveCard014"},
            {"Entre el grande y el necio\nhay solo un paso.", "Napoleón", "LoveCard015"},

            {"La vida brilla cuando soñamos.", "Mozart", "LoveCard016"},
            {"Si no crees en la felicidad,\nnadie puede ser feliz de verdad.", "Publilio Siro", "LoveCard017"},
            {"Quien sueña mucho\ntermina pareciéndose a su sueño.", "André Malraux", "LoveCard018"},

            {"Solo quien ama\nvive de verdad.", "Tolstói", "LoveCard019"},
            {"El amor y la tos\nno pueden ocultarse.", "G. Herbert", "LoveCard020"},
            {"El primer deber del amor\nes escuchar.", "Paul Tillich", "LoveCard021"},

            {"El amor es cielo e infierno.\nAlegría y dolor juntos.", "Van Field", "LoveCard022"},
            {"¿Quieres ser amado?\nAma y actúa con amor.", "Benjamin Franklin", "LoveCard023"},
            {"El verdadero amor\nte hace crecer siempre.", "M. Scott Peck", "LoveCard024"},

            {"Importa menos cuánto das\nque cuánta ternura das.", "Madre Teresa", "LoveCard025"},
            {"Amar es aceptar\na otro tal como es.", "Leo Buscaglia", "LoveCard026"},
            {"Un amor profundo\nda gran fuerza.", "Laozi", "LoveCard027"},

            {"El amor no es sacrificio,\nes ir juntos.", "Madre Teresa", "LoveCard028"},
            {"El amor es primero\nun regalo para ti.", "Jean Anouilh", "LoveCard029"},
            {"Todo lo que entiendo,\nlo entiendo porque amo.", "Leo Tolstói", "LoveCard030"},

            {"Perdonarse es la forma\nmás bella del amor.", "John Sheffield", "LoveCard031"},
            {"El amor nos engrandece\ny nos lleva a lo grande.", "Vincent van Gogh", "LoveCard032"},
            {"El mayor error es\nser más amable de lo que puedes.", "Walter Bagehot", "LoveCard033"},

            {"El éxito llega a quien\nestá ocupado para buscarlo.", "Henry David Thoreau", "LoveCard034"},
            {"Halla paz en ti mismo\ny compártela.", "Thomas à Kempis", "LoveCard035"},
            {"El mundo no cambia.\nNosotros cambiamos.", "Henry David Thoreau", "LoveCard036"},

            {"En toda dificultad\nhay una oportunidad.", "Albert Einstein", "LoveCard037"},
            {"No sigas el camino marcado.\nCrea el tuyo propio.", "Ralph Waldo Emerson", "LoveCard038"},
            {"El propósito de la vida\nes ser feliz.", "Dalái Lama", "LoveCard039"},

            {"Si no te detienes,\npuedes ir despacio.", "Confucio", "LoveCard040"},
            {"Tu tiempo es limitado.\nNo lo desperdicies\nviviendo otra vida.", "Steve Jobs", "LoveCard041"},
            {"La felicidad depende de nosotros.", "Aristóteles", "LoveCard042"},

            {"El éxito no es final.\nEl fracaso no es fatal.\nImporta seguir adelante.", "Winston Churchill", "LoveCard043"},
            {"Conocerte es el inicio\nde toda sabiduría.", "Aristóteles", "LoveCard044"},
            {"La vida es simple.\nNosotros la complicamos.", "Confucio", "LoveCard045"},

            {"Quien tiene un porqué\nresiste cualquier dificultad.", "Friedrich Nietzsche", "LoveCard046"},
            {"Todo lo que imaginas\npuede ser real.", "Pablo Picasso", "LoveCard047"},
            {"Solo se vive una vez,\npero si vives bien basta.", "Mae West", "LoveCard048"},

            {"La mayor victoria\nes vencerte a ti mismo.", "Platón", "LoveCard049"},
            {"Si tu corazón está en paz,\nel mundo también lo estará.", "Marco Aurelio", "LoveCard050"},
            {"Por más larga y oscura\nque sea la noche,\nsiempre llega el amanecer.", "Victor Hugo", "LoveCard051"},

            {"Este momento\nes el más valioso.", "Eckhart Tolle", "LoveCard052"},
            {"El éxito no es el final.\nEl fracaso tampoco.", "Winston Churchill", "LoveCard053"},
            {"Grandes logros nacen\nde pequeños pasos.", "Vince Lombardi", "LoveCard054"},

            {"La esperanza brilla\ncomo una estrella en la noche.", "Desmond Tutu", "LoveCard055"},
            {"Fracasar no es el final.\nEs un nuevo comienzo.", "J.K. Rowling", "LoveCard056"},
            {"Cambia tus pensamientos\ny cambiarás tu vida.", "Norman Vincent Peale", "LoveCard057"},

            {"Cuando crees en ti,\ntodo es posible.", "Goethe", "LoveCard058"},
            {"Nada grande se logra\nsin pasión.", "George Henry Lewes", "LoveCard059"},
            {"La paciencia es amarga,\npero su fruto es dulce.", "Jean-Jacques Rousseau", "LoveCard060"},

            {"Saber sin actuar\nno tiene sentido.", "Leonardo da Vinci", "LoveCard061"},
            {"No te rindas.\nEste momento puede cambiar todo.", "Jack Canfield", "LoveCard062"},
            {"No evites los problemas.\nEnfréntalos con valor.", "Eleanor Roosevelt", "LoveCard063"},

            {"Menos excusas,\nmás resultados.", "Chris Gardner", "LoveCard064"},
            {"Un día resume la vida.\nVívelo bien.", "Jim Rohn", "LoveCard065"},
            {"Las oportunidades son\npara quien está preparado.", "Louis Pasteur", "LoveCard066"},

            {"El mañana es sólo\nla continuación de hoy.", "Hermann Hesse", "LoveCard067"},
            {"El ayer ya pasó,\nel mañana aún no llega.", "Madre Teresa", "LoveCard068"},
            {"Lo importante no es cuánto vives,\nsino cómo vives.", "Abraham Lincoln", "LoveCard069"},

            {"Sigue tu propio camino,\nsin importar lo que digan.", "Dante Alighieri", "LoveCard070"},
            {"Los milagros de la vida\nson para los preparados.", "Louis L’Amour", "LoveCard071"},
            {"La felicidad no es destino,\nsino la forma de viajar.", "Margaret Lee Runbeck", "LoveCard072"},

            {"El tiempo es nuestro bien\nmás preciado.", "Jim Rogers", "LoveCard073"},
            {"La verdadera sabiduría\nes conocer los límites.", "Sócrates", "LoveCard074"},
            {"Todo gran logro\ncomienza pequeño.", "Plutarco", "LoveCard075"},

            {"La mejor venganza\nes vivir bien.", "Frank Sinatra", "LoveCard076"},
            {"Un acto de bondad\npuede cambiar una vida.", "Ralph Waldo Emerson", "LoveCard077"},
            {"Tus pensamientos te forman.\nDomina tu mente.", "Buda", "LoveCard078"},

            {"Lo más importante es la dirección,\nno la velocidad.\nAun despacio,\ncamina tu propio camino.", "James Clear", "LoveCard079"},
            {"Valora este momento.\nEl pasado no vuelve,\nel futuro no ha llegado.\nSolo tienes el ahora.", "Barbara De Angelis", "LoveCard080"},
            {"Lo que más temes\nes tu oportunidad de crecer.\nEnfréntalo con valor.", "Lisa Nichols", "LoveCard081"},

            {"Amar no es buscar perfección,\nsino aceptar lo imperfecto.", "Sam Keen", "LoveCard082"},
            {"Si la vida es difícil,\nrecuerda cuánto has logrado.", "Cynthia Occelli", "LoveCard083"},
            {"Solo en la oscuridad\nlas estrellas brillan más.", "Charlie Chaplin", "LoveCard084"},

            {"¿Cansado? Descansa.\nPausar también es sanar.", "Sharon Salzberg", "LoveCard085"},
            {"Hasta los más fuertes\na veces lloran solos.", "Sylvia Plath", "LoveCard086"},
            {"No trates de cambiar al otro.\nEl amor transforma.", "James Hillman", "LoveCard087"},

            {"No siempre puedes brillar,\npero puedes volver a hacerlo.", "Marty Hemingway", "LoveCard088"},
            {"Si la vida pesa,\napóyate en otros.\nEso también es fortaleza.", "Brené Brown", "LoveCard089"},
            {"A veces hay que llorar.\nLas lágrimas limpian el alma.", "Nick Vujicic", "LoveCard090"},

            {"Aunque sonrías,\nel corazón puede llorar.", "Charles Dickens", "LoveCard091"},
            {"Vivir cada día\nmerece el aplauso del mundo.", "Jay Shetty", "LoveCard092"},
            {"La flor que florece tarde\nperdura más su aroma.", "Jung Ha-eun", "LoveCard093"},

            {"El mundo es grande\ny yo estoy tan cansado.", "Andy Warhol", "LoveCard094"},
            {"La realidad es más dura\nque un juego.\nNo hay botón de guardar.", "Stephen King", "LoveCard095"},
            {"El amor es como el café.\nCaliente, cuidado.\nFrío, lo extrañas.", "Dan Brown", "LoveCard096"},

            {"Si alguien te hiere,\nquizás no era amor.", "Luna Lia", "LoveCard097"},
            {"Las relaciones duraderas\nnacen del buen diálogo.", "Alain de Botton", "LoveCard098"},
            {"Todos llevamos heridas.\nSé más amable con otros.", "Henri Nouwen", "LoveCard099"},
            {"Puedes perderlo todo,\npero no la libertad\nde elegir tu actitud.", "Viktor Frankl", "LoveCard100"},
    };

}
